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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The emoji panel, built in code: an EmojiconGridFragment above a backspace key. The key goes to
 * the nearest parent fragment that implements OnEmojiconBackspaceClickedListener, else to the
 * activity if it does. The platform's emoji font draws the emoji whatever useSystemDefault says.
 */
public class EmojiconsFragment extends Fragment {

    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    /** Stable across re-creation, so a restored grid fragment finds its container. */
    private static final int GRID_CONTAINER_ID = 0x0E0E0001;

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));

        FrameLayout gridContainer = new FrameLayout(inflater.getContext());
        gridContainer.setId(GRID_CONTAINER_ID);
        root.addView(gridContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView backspace = new TextView(inflater.getContext());
        backspace.setText("\u232B");
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        backspace.setTextColor(Color.DKGRAY);
        backspace.setGravity(Gravity.CENTER);
        int padding = (int) (10 * inflater.getContext().getResources().getDisplayMetrics().density);
        backspace.setPadding(padding * 2, padding, padding * 2, padding);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnEmojiconBackspaceClickedListener listener = findHost();
                if (listener != null) {
                    listener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        keyParams.gravity = Gravity.END;
        root.addView(backspace, keyParams);

        if (getChildFragmentManager().findFragmentById(GRID_CONTAINER_ID) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(GRID_CONTAINER_ID, new EmojiconGridFragment())
                    .commit();
        }
        return root;
    }

    private OnEmojiconBackspaceClickedListener findHost() {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof OnEmojiconBackspaceClickedListener) {
                return (OnEmojiconBackspaceClickedListener) parent;
            }
        }
        return getActivity() instanceof OnEmojiconBackspaceClickedListener
                ? (OnEmojiconBackspaceClickedListener) getActivity() : null;
    }
}
