/*
 * Shows a flat list of text styles two per row: row p holds entity 2p in the upper slot and 2p+1
 * in the lower. A tap on the upper slot posts its style at once. The lower slot first checks
 * whether its font file exists. If it does not, downloadFont asks the server for the font URL,
 * saves it, and downloadFontFile fetches the file. finishDownload then clears the entity's
 * downloading flag, hides the spinner and rebinds the row, which checks the file again. That flag,
 * stored on the shared entity, blocks repeat taps and decides whether the spinner shows after a
 * rebind. Callbacks change views by posting to the holder's views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.TextFontUrlEntity;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.entity.textstyle.FontUrlEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.http.download.DownloadAPI;
import com.prinetix.BiaoQingShuoShuo.http.download.DownloadProgressListener;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.MipmapUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.library.util.common.StringUtils;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.utils.AutoUtils;

import rx.Subscriber;

import java.io.File;
import java.util.List;

public class TextStyleAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, resolve font file locations and build request subscribers.
     */
    Context context;
    /**
     * Created lazily on the first downloadFontResource call and reused afterwards.
     */
    private cn.aigestudio.downloader.bizs.DLManager downloader;


    /**
     * Each holder comes from inflateHolder, so the cast to ItemHolder holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    /**
     * Held by reference, so index 2p/2p+1 mapping follows any change to the caller's list.
     * Example: with 5 entities, row 2 shows entity 4 on top and no lower style.
     */
    private List<TextStyleEntity> entities;
    public TextStyleAdapter(Context context, List<TextStyleEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * viewType is ignored; every row uses the same two-slot layout.
     */
    public ItemHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_style,parent,false);
        return new ItemHolder(view);
    }

    /**
     * Both spinners get a rotation animator on every bind: 0 to 360 degrees over 1000 ms, repeated
     * forever. A new pair of animators is created each time the row is bound, and the pair of the
     * holder's last bind is cancelled.
     */
    public void bindHolder(final ItemHolder holder, final int position) {
        bindUpItem(holder, position);
        bindDownItem(holder, position);
        // The upper slot starts no download here, so its spinner is hidden on every bind.
        holder.progressUp.setVisibility(View.GONE);
        // Keeps the lower spinner showing across rebinds while the entity is still downloading.
        // Example with 5 entities at row 2: 2*2+1 = 5 is not below 5, so it is hidden.
        holder.progressDown.setVisibility(position * 2 + 1 < entities.size() && entities.get(position * 2 + 1).isDownloading() ? View.VISIBLE : View.GONE);



        ObjectAnimator objectAnimatorUp = ObjectAnimator.ofFloat(holder.progressUp, "rotation", 0, 360).setDuration(1000);
        objectAnimatorUp.setRepeatCount(ObjectAnimator.INFINITE);
        if (holder.animatorUp != null) {
            holder.animatorUp.cancel();
        }
        holder.animatorUp = objectAnimatorUp;
        objectAnimatorUp.start();

        ObjectAnimator objectAnimatorDown = ObjectAnimator.ofFloat(holder.progressDown, "rotation", 0, 360).setDuration(1000);
        objectAnimatorDown.setRepeatCount(ObjectAnimator.INFINITE);
        if (holder.animatorDown != null) {
            holder.animatorDown.cancel();
        }
        holder.animatorDown = objectAnimatorDown;
        objectAnimatorDown.start();


    }

    /**
     * The click listener is replaced on every bind and captures this bind's position.
     */
    public void bindUpItem(ItemHolder holder, final int position) {
        String upFontName = entities.get(position * 2).getFontName();
        holder.downloadUp.setVisibility(View.GONE);
        holder.styleUp.setImageResource(MipmapUtil.getResource(entities.get(position * 2).getThumbnail()));
        holder.styleUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.postStyle(entities.get(position * 2));
            }
        });

    }

    public void bindDownItem(final ItemHolder holder, final int position) {
        // With an odd count the last row has no lower style, and its slot is hidden.
        holder.styleDown.setVisibility(position * 2 + 1 < entities.size() ? View.VISIBLE : View.GONE);
        if (position * 2 + 1 >= entities.size()) {
            holder.downloadDown.setVisibility(View.GONE);
            return;
        }
        // Captured by the click listener so taps read the same entity's downloading flag that
        // downloadFont sets.
        final TextStyleEntity style = entities.get(position * 2 + 1);
        String downFontName = style.getFontName();
        // When no file location is returned, the lower slot's badge, thumbnail and click listener
        // are not set in this bind.
        final File file = MagicParams.getFontDownloadFile(context, downFontName);
        if (null != file) {
            Logger.d("要下载字体：" + file.toString());
            // The download badge shows only while the font file is absent.
            if ((file.exists())) {
                holder.downloadDown.setVisibility(View.GONE);
            } else {
                holder.downloadDown.setVisibility(View.VISIBLE);
            }
            // the lower style of row 8 is never downloaded
            if (position == 8) {
                holder.downloadDown.setVisibility(View.GONE);
            }
            holder.styleDown.setImageResource(MipmapUtil.getResource(entities.get(position * 2 + 1).getThumbnail()));
            // Existence is checked again at tap time, so a file that finished downloading after
            // this bind counts. Existing file and idle: post the style. Downloading either way:
            // toast. Missing and idle: start a download.
            holder.styleDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 8) {
                        EventPoster.postStyle(entities.get(position * 2 + 1));
                        return;
                    }
                    TextStyleEntity entity = entities.get(position * 2 + 1);
                    if (file.exists()) {
                        if (style.isDownloading()) {
                            ToastUtil.show("字体正在下载中,请稍等");
                        } else {
                            EventPoster.postStyle(entity);
                        }
                    } else {
                        if (style.isDownloading()) {
                            ToastUtil.show("字体正在下载中");
                        } else {
                            // false marks the lower slot, so progressDown is the spinner shown and
                            // hidden.
                            downloadFont(style, position, holder, entity.getFontName(), false);
                        }
                    }
                }
            });
        }
    }

    /**
     * The flag is set before the URL request so a second tap during the fetch gets the toast.
     * onCompleted fires when the URL request ends, not when the file download ends; the file
     * download has its own completion path through finishDownload.
     */
    public void downloadFont(final TextStyleEntity style, final int position, final ItemHolder holder,final String fontName, final boolean up) {
        style.setDownloading(true);
        HttpMethods.getInstance().getFontUrl(new ResponseSubscriber<FontUrlEntity>(new ResponseCallback() {
            @Override
            public void onNext(Object o) {
                FontUrlEntity entity = (FontUrlEntity)o;
                handleFontUrl(entity);
            }

            @Override
            public void onStart() {
                // Posting to a holder view moves the visibility change onto that view's UI thread
                // queue.
                holder.styleUp.post(new Runnable() {
                    @Override
                    public void run() {
                        if (up) {
                            holder.progressUp.setVisibility(View.VISIBLE);
                        } else {
                            holder.progressDown.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onCompleted() {
                setItemClickable(holder, up);
            }

            public void handleFontUrl(FontUrlEntity entity) {
                String url = entity.getFullFont();
                // The font name to URL pair is stored before the file download starts, so it is
                // kept even if the download later fails.
                CommonPrefUtils.saveOneFontUrl(new TextFontUrlEntity(fontName, url));
                String fileName = entity.getName();
                Logger.d("下载字体：" + url);
                final File downloadFile = MagicParams.getFontDownloadFile(context, fontName);
                // Without a file location the flag is cleared and no download starts.
                if (null == downloadFile) {
                    style.setDownloading(false);
                } else {
                    onFontUrlFetched(style, position, url, fontName, downloadFile, holder, up);
                }
            }

            // Clears the flag, re-enables both slots, shows the error and hides the slot's
            // spinner.
            @Override
            public void onError(String error) {
                style.setDownloading(false);
                setItemClickable(holder, up);
                ToastUtil.show(error);
                if (up) {
                    holder.progressUp.setVisibility(View.GONE);
                } else {
                    holder.progressDown.setVisibility(View.GONE);
                }
            }
        }, context, false), fontName);
    }

    /**
     * Forwards to downloadFontFile; fileName is not passed on.
     */
    private void onFontUrlFetched(TextStyleEntity style, int position, String url, String fileName, File file, ItemHolder holder, boolean up) {
        downloadFontFile(style, position, url, file, holder, up);
    }

    private void downloadFontFile(final TextStyleEntity style, final int position, String url, final File file, final ItemHolder holder, final boolean up) {
        final String directory = file.toString();
        // A null or empty URL ends the attempt through finishDownload, which clears the flag and
        // rebinds the row.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("字体下载地址异常");
            finishDownload(style, holder, up, position);
        } else {
            // DownloadAPI is built from the value StringUtils.getHostName derives from the URL,
            // and the full URL is then passed to downloadAPK.
            final String domain = StringUtils.getHostName(url);
            // Progress updates are ignored; the spinning icon is the only feedback.
            DownloadProgressListener progressListener = new DownloadProgressListener() {
                @Override
                public void update(long progress, long length, boolean done) {

                }
            };
            DownloadAPI downloadApi = new DownloadAPI(domain, progressListener);
            downloadApi.downloadAPK(url, file, new Subscriber() {
                @Override
                public void onNext(Object result) {
                }

                // Success and error both end in finishDownload, so the flag is cleared either way.
                // On success the rebind finds the file and hides the badge.
                @Override
                public void onCompleted() {
                    finishDownload(style, holder, up, position);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.show(e.getMessage());
                    finishDownload(style, holder, up, position);
                }
            });
        }
    }

    /**
     * Downloads into the app's files directory under fileName through DLManager. onFinish and
     * onError rebind the row through finishDownload; onStop only clears the flag.
     */
    private void downloadFontResource(final TextStyleEntity style, final int position, String url, String fileName, final ItemHolder holder, final boolean up) {
        if (null == downloader) {
            downloader = cn.aigestudio.downloader.bizs.DLManager.getInstance(context);
        }
        downloader.dlStart(url, context.getFilesDir().toString(), fileName, new cn.aigestudio.downloader.interfaces.IDListener() {
            @Override
            public void onPrepare() {
                Log.d("textstyle", "download file onPrepare");
            }

            @Override
            public void onStart(String fileName, String filePath, int fileLen) {
                Log.d("textstyle", "download file onstart,fileName:" + fileName + ",url:" + filePath + ",fileLen:" + fileLen);
            }

            @Override
            public void onProgress(int percent) {
                Log.d("textstyle", "download file onProgress,progress:" + percent);
            }

            @Override
            public void onStop(int userSeq) {
                Log.d("textstyle", "download file onStop: ");
                style.setDownloading(false);
            }

            @Override
            public void onFinish(File file) {
                Log.d("textstyle", "download file onFinish: ");
                finishDownload(style, holder, up, position);
                style.setDownloading(false);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Log.d("textstyle", "download file onError: " + errorCode);
                finishDownload(style, holder, up, position);
            }
        });
    }

    /**
     * Restores clickability on both slots whatever up is, posted to the UI thread.
     */
    public void setItemClickable(final ItemHolder holder, final boolean up) {
        holder.styleUp.post(new Runnable() {
            @Override
            public void run() {
                holder.styleDown.setClickable(true);
                holder.styleUp.setClickable(true);
            }
        });
    }

    /**
     * The flag is cleared at once on the calling thread, while the view changes are posted.
     * notifyItemChanged rebinds the row, which again works out badge, spinner and click behaviour
     * from the file and the flag.
     */
    public void finishDownload(final TextStyleEntity style, final ItemHolder holder, final boolean up, final int position) {
        style.setDownloading(false);
        holder.styleUp.post(new Runnable() {
            @Override
            public void run() {
                if (up) {
                    holder.progressUp.setVisibility(View.GONE);
                } else {
                    holder.progressDown.setVisibility(View.GONE);
                }
                notifyItemChanged(position);
            }
        });
    }

    // each row shows two styles
    @Override
    public int getItemCount() {
        // Rounds up. Example: 7 entities give 7/2 + 1 = 4 rows, 6 give 3, and an empty list gives
        // 0.
        if (entities.size() % 2 == 0) {
            return entities.size() / 2;
        } else {
            return entities.size() / 2 + 1;
        }
    }

    /**
     * Caches the row's six image views and the two spinner animators, which stay null until the
     * first bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView styleUp;
        ImageView progressUp;
        ImageView progressDown;
        ImageView styleDown;
        ImageView downloadUp;
        ImageView downloadDown;
        ObjectAnimator animatorUp;
        ObjectAnimator animatorDown;

        public ItemHolder(View itemView) {
            super(itemView);
            // Scales the inflated row before the child views are looked up.
            AutoUtils.autoSize(itemView);
            styleUp = (ImageView) itemView.findViewById(R.id.iv_style_up);
            styleDown = (ImageView) itemView.findViewById(R.id.iv_style_down);
            progressUp = (ImageView) itemView.findViewById(R.id.iv_progress_up);
            progressDown = (ImageView) itemView.findViewById(R.id.iv_progress_down);
            downloadUp = (ImageView) itemView.findViewById(R.id.iv_download_up);
            downloadDown = (ImageView) itemView.findViewById(R.id.iv_download_down);
        }
    }
}
