/*
 * An EditText that takes over the paste menu action. Clipboard text of the form name:name is
 * checked against JPEG files in the app image directory; if the first one passes, a dialog
 * previews a downsampled copy and wires send and cancel listeners to that bitmap and dialog. Other
 * non-empty pastes, including pairs whose first file fails the check, go to the hosting activity's
 * own insert method instead of the default paste. Other menu actions, and colon text that does not
 * split into exactly two parts, fall through to the default handling.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.homepage.find.FindInfoCenterDetailActivity;
import com.ralretec.microcampus.ui.homepage.more.WriteMomentActivity;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.util.ClipboardUtils;
import com.ralretec.microcampus.util.Logger2;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;

public class CatchPasteEditText extends EditText {

    final static String TAG = CatchPasteEditText.class.getSimpleName();

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public CatchPasteEditText(Context context) {
        super(context);
    }

    public CatchPasteEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle attribute as the default style, matching how a plain
        // EditText is styled.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CatchPasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 处理粘贴：复制的图片弹出发送对话框，其他文本交给所在页面插入
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                CharSequence text = ClipboardUtils.getClipboardText(getContext());
                Log.d(TAG, "paste..." + text);
                // Empty or missing clipboard text still consumes the paste, so nothing is
                // inserted.
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                if (text.toString().contains(":")) {
                    // Split drops trailing empty parts: "a.jpg:b.jpg" gives two names, "a.jpg:"
                    // gives one and "a:b:c" three, and both of the latter reach the default paste
                    // below.
                    String[] imageFileNames = text.toString().split(":");
                    if (imageFileNames != null) {
                        if (imageFileNames.length == 2) {
                            File imageFileA = new File(MicroCampusApp.getInstance().getImageDir(), imageFileNames[0]);
                            File imageFileB = new File(MicroCampusApp.getInstance().getImageDir(), imageFileNames[1]);
                            // The second file is optional and is passed as null if it fails the
                            // checks, but the first must pass or the text is inserted as plain
                            // text.
                            if (imageFileA.exists() && imageFileA.isFile() && isJpg(imageFileA.getPath())) {
                                if (imageFileB.exists() && imageFileB.isFile() && isJpg(imageFileB.getPath())) {
                                    showCopiedImageDialog(imageFileA, imageFileB);
                                } else {
                                    showCopiedImageDialog(imageFileA, null);
                                }
                                return true;
                            }
                            // With ":b" the first name is empty, the file resolves to the image
                            // directory itself and fails isFile, so the text is inserted here; if
                            // the context is none of these three activities, the paste is still
                            // consumed and nothing is inserted.
                            if (getContext() instanceof ChatActivity) {
                                ((ChatActivity) getContext()).insertEmoticon(text);
                            } else if (getContext() instanceof WriteMomentActivity) {
                                ((WriteMomentActivity) getContext()).insertExpression(text);
                            } else if (getContext() instanceof FindInfoCenterDetailActivity) {
                                ((FindInfoCenterDetailActivity) getContext()).insertText(text);
                            }
                            return true;
                        }
                    }
                    // 其他情况交给默认的粘贴处理
                    break;
                } else {
                    // Text without a colon goes to the same activity insert methods, never to the
                    // default paste.
                    if (getContext() instanceof ChatActivity) {
                        ((ChatActivity) getContext()).insertEmoticon(text);
                    } else if (getContext() instanceof WriteMomentActivity) {
                        ((WriteMomentActivity) getContext()).insertExpression(text);
                    } else if (getContext() instanceof FindInfoCenterDetailActivity) {
                        ((FindInfoCenterDetailActivity) getContext()).insertText(text);
                    }
                }
                return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * The same decoded bitmap and dialog are handed to the send, cancel-button and cancel
     * listeners; answerImageFile may be null.
     */
    private void showCopiedImageDialog(final File modelImageFile, final File answerImageFile) {
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_image_copied, null);
        dialog.setContentView(view);

        // Only the first file is previewed, sampled down against a 220 x 220 request.
        final Bitmap image = decodeSampledBitmap(modelImageFile.getPath(), 220, 220);
        Logger2.debug(TAG, "bitmap: height=" + image.getHeight() + ", width=" + image.getWidth());
        ((ImageView) view.findViewById(R.id.image_show_image_copied)).setImageBitmap(image);
        view.findViewById(R.id.dialog_ok).setOnClickListener(new SendPictureClickListener(this, image, dialog, modelImageFile, answerImageFile));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissClickListener(this, image, dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new CancelRecycleListener(this, image, dialog));

        SystemUiUtils.setDialogWidth(dialog, 0.9F);
        dialog.show();
    }

    /**
     * A bounds-only decode reads the header without allocating pixels; files the decoder cannot
     * read leave outMimeType null and count as not JPEG.
     */
    private boolean isJpg(String path) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decodeOptions);
        if (decodeOptions.outMimeType == null) {
            return false;
        }
        String mimeType = decodeOptions.outMimeType.toLowerCase();
        return mimeType.equals("image/jpeg") || mimeType.equals("image/jpg");
    }

    private Bitmap decodeSampledBitmap(String path, int requestWidth,
                                       int requestHeight) {
        Bitmap bitmap;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decodeOptions);
        // First pass reads only the dimensions; the sample factor is the longer side divided by
        // the larger of the two requested sizes, rounded up.
        int width = decodeOptions.outWidth;
        int height = decodeOptions.outHeight;
        // 从宽高两个方向计算出多次采样（宽度和高度只取一个）
        int scaleWidth, scaleHeight;
        // Example with a 220 x 220 request: 1000 x 600 gives ceil(1000 / 220) = 5, 600 x 1000 also
        // 5, and a 500 x 500 square takes the else branch, giving ceil(500 / 220) = 3.
        if (width > height) {
            if (requestWidth > requestHeight) {
                scaleWidth = (int) Math.ceil(width * 1.0 / requestWidth);
            } else {
                scaleWidth = (int) Math.ceil(width * 1.0 / requestHeight);
            }
            scaleHeight = scaleWidth;
        } else {
            if (requestHeight > requestWidth) {
                scaleHeight = (int) Math.ceil(height * 1.0 / requestHeight);
            } else {
                scaleHeight = (int) Math.ceil(height * 1.0 / requestWidth);
            }
            scaleWidth = scaleHeight;
        }
        // 从两个值中取较大的一个
        int scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        // Zero or negative bounds, as from a file that could not be read, give a factor of 0 or
        // less, which is clamped to 1.
        if (scale <= 0) {
            scale = 1;
        }

        Logger2.debug(TAG, "width: " + width + ", height: " + height + ", , requestWidth: " + requestWidth + ", requestHeight: " + requestHeight + ", scale is " + scale);

        // Second pass decodes pixels with the computed sample size, reusing the same options
        // object.
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = scale;
        decodeOptions.inInputShareable = true;
        decodeOptions.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        return bitmap;
    }
}
