/*
 * Shows an image in a crop view and, on save, writes the cropped result to a temporary JPEG file
 * whose path is returned to the caller. Callers open the page through one of the two static
 * starters, passing either a string or a Uri, and initData hands whichever is present to the crop
 * view. Cancel simply closes the page, while save sets a result only when the file write succeeds.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.cropView.ClipViewLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AvatarCropActivity extends BaseActivity{

    @Bind(R.id.clipView)
    ClipViewLayout clipView;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.save)
    TextView save;

    /**
     * Both starters use this request code, so the caller's result handling must check this same
     * value.
     */
    private static final int REQUEST_CODE = 0xa2;


    public static void startWithUrl(Context context,String url) {
        Intent intent = new Intent(context, AvatarCropActivity.class);
        intent.putExtra("url", url);
        PageSwitchUtil.startForResult(context, intent, REQUEST_CODE);
    }

    public static void startWithUri(Context context,Uri uri) {
        Intent intent = new Intent(context, AvatarCropActivity.class);
        intent.putExtra("uri", uri);
        PageSwitchUtil.startForResult(context, intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_crop;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFullScreen();
        String url=getIntent().getStringExtra("url");
        Uri uri=null;
        // A non-empty string extra wins over the Uri extra; with neither, a null Uri reaches
        // setImageSrc.
        if(!TextUtils.isEmpty(url)){
            uri=Uri.parse(url);
        }else{
            uri=getIntent().getParcelableExtra("uri");
        }
        clipView.setImageSrc(uri);
    }

    @OnClick({R.id.cancel, R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                PageSwitchUtil.finish(this);
                break;
            case R.id.save:
                Bitmap bitmap=clipView.clip();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG at its highest setting, and the whole image is held
                // in memory before anything touches disk.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] res=bos.toByteArray();
                File file=null;
                try {
                    // The temp file goes in the default temporary directory, with a generated name
                    // between the given prefix and suffix.
                    file=File.createTempFile("biaoqing","avatar");
                    file.deleteOnExit();
                    OutputStream outputStream=new BufferedOutputStream(new FileOutputStream(file));
                    // The finally block closes the stream even when write fails; that IOException
                    // then reaches the outer catch.
                    try {
                        outputStream.write(res);
                    } finally {
                        outputStream.close();
                    }
                    String localPath=file.getAbsolutePath();
                    ToastUtil.show("图片裁剪成功");
                    Intent intent = new Intent();
                    intent.putExtra("key", localPath);
                    // The result must be set before finish so the caller receives the path under
                    // the key extra.
                    setResult(Activity.RESULT_OK, intent);
                    PageSwitchUtil.finish(this);
                } catch (IOException e) {
                    ToastUtil.show("图片裁剪失败");
                    PageSwitchUtil.finish(this);
                    e.printStackTrace();
                }
                
                break;
        }
    }
}
