/*
 * Bottom-anchored, full-width dialog listing a photo's size, resolution, file and date. The
 * constructor builds the views and sets up the window once, and bindPhoto fills them from a Photo
 * and shows the dialog.
 */
package com.prinetix.BiaoQingShuoShuo.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.utils.DateUtils;
import com.prinetix.library.util.album.Photo;

public class PhotoInfoDialog extends BaseDialog {
    TextView sizeView;
    TextView ratioView;
    TextView timeView;
    TextView fileView;

    public PhotoInfoDialog(Context context) {
        super(context, R.style.CenterDialog_transparency);
        // With a null root the attach flag has no effect, so inflate returns the layout's own root
        // view.
        View view = inflater.inflate(R.layout.dialog_photo_info, null, true);
        setContentView(view);
        sizeView = (TextView) view.findViewById(R.id.tv_size);
        ratioView = (TextView) view.findViewById(R.id.tv_fenbianlv);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        fileView = (TextView) view.findViewById(R.id.tv_file);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.PopupAnimation);
    }

    public void bindPhoto(Photo photo) {
        // The raw size goes through DateUtils.bytes2kb before display; the other fields are shown
        // as the Photo returns them.
        sizeView.setText(DateUtils.bytes2kb(photo.getSize()));
        ratioView.setText(photo.getResolution());
        fileView.setText(photo.getFile());
        timeView.setText(photo.getDate());
        show();

    }
}
