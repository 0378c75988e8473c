/*
 * Stand-in for emojicon (io.github.rockerhieu.emojicon), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package io.github.rockerhieu.emojicon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * A grid of common Unicode emoji, built in code. A tapped emoji goes to the nearest parent fragment
 * that implements OnEmojiconClickedListener, else to the activity if it does.
 */
public class EmojiconGridFragment extends Fragment {

    /** Common emoji: faces, gestures, hearts and a few objects. */
    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F923, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A,
            0x1F60B, 0x1F60E, 0x1F60D, 0x1F618, 0x1F617, 0x1F619, 0x1F61A, 0x1F642, 0x1F917, 0x1F914,
            0x1F610, 0x1F611, 0x1F636, 0x1F644, 0x1F60F, 0x1F623, 0x1F625, 0x1F62E, 0x1F910, 0x1F62F,
            0x1F62A, 0x1F62B, 0x1F634, 0x1F60C, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F612, 0x1F613, 0x1F614,
            0x1F615, 0x1F643, 0x1F632, 0x1F641, 0x1F616, 0x1F61E, 0x1F61F, 0x1F624, 0x1F622, 0x1F62D,
            0x1F626, 0x1F627, 0x1F628, 0x1F629, 0x1F62C, 0x1F630, 0x1F631, 0x1F633, 0x1F635, 0x1F621,
            0x1F620, 0x1F637, 0x1F912, 0x1F915, 0x1F607, 0x1F913, 0x1F608, 0x1F47F, 0x1F479, 0x1F47B,
            0x1F480, 0x1F47D, 0x1F916, 0x1F4A9, 0x1F63A, 0x1F638, 0x1F639, 0x1F63B, 0x1F63C, 0x1F63D,
            0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F64F, 0x1F44B, 0x1F4AA, 0x1F91D, 0x270C, 0x1F448,
            0x1F449, 0x1F446, 0x1F447, 0x2764, 0x1F494, 0x1F495, 0x1F496, 0x1F497, 0x1F49B, 0x1F49A,
            0x1F499, 0x1F49C, 0x1F525, 0x2728, 0x1F31F, 0x1F4AF, 0x1F389, 0x1F381, 0x1F382, 0x1F339,
            0x1F436, 0x1F431, 0x1F437, 0x1F43C, 0x1F648, 0x1F649, 0x1F64A, 0x2600, 0x1F319, 0x26A1};

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // In this stub the grid always shows the one fixed CODE_POINTS list, whatever the
                // fragment was created with, whereas the library's grid fragment shows the set of
                // emoji it is handed when created, one category per page.
                return CODE_POINTS.length;
            }

            @Override
            public Emojicon getItem(int position) {
                return Emojicon.fromCodePoint(CODE_POINTS[position]);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) convertView;
                if (view == null) {
                    view = new TextView(parent.getContext());
                    view.setGravity(Gravity.CENTER);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    view.setTextColor(Color.BLACK);
                    int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
                    view.setPadding(0, padding, 0, padding);
                }
                final Emojicon emojicon = getItem(position);
                view.setText(emojicon.getEmoji());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnEmojiconClickedListener listener = findHost(OnEmojiconClickedListener.class);
                        if (listener != null) {
                            listener.onEmojiconClicked(emojicon);
                        }
                    }
                });
                return view;
            }
        });
        return grid;
    }

    /** The nearest parent fragment, else the activity, that is of this type. */
    <T> T findHost(Class<T> type) {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }
}
