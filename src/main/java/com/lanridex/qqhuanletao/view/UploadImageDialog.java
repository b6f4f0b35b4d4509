/*
 * A bottom-anchored dialog offering camera, photo and cancel choices. init() inflates the layout,
 * pins the window to the bottom at full width, and gives each of the three rows a click handler
 * that forwards to the OnButtonClick listener.
 */
package com.lanridex.qqhuanletao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridex.qqhuanletao.R;

public class UploadImageDialog extends Dialog {

    private Context context;
    private OnButtonClick onButtonClick;
    private TextView cameraView, photoView, cancelView;
    
    /**
     * init() runs from the constructor, so the rows are wired before the caller can show the
     * dialog.
     */
    public UploadImageDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        init();
    }
    
    public interface OnButtonClick {
        
        public void onCameraButtonClick();
        
        public void onPhotoButtonClick();
        
        public void onCancelButtonClick();
        
    }
    
    /**
     * The handlers read this field on each click, so the listener can be set after construction.
     */
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    private void init() {
        View view = View.inflate(context, R.layout.upload_image_dialog, null);
        cameraView = (TextView) view.findViewById(R.id.upload_image_camera);
        photoView = (TextView) view.findViewById(R.id.upload_image_photo);
        cancelView = (TextView) view.findViewById(R.id.upload_image_cancel);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        // A full-width panel: the style's floating window would wrap the rows' width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // None of the handlers dismisses the dialog, not even cancel; the listener must do it, and
        // with no listener a tap does nothing.
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onCameraButtonClick();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onPhotoButtonClick();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onCancelButtonClick();
                }
            }
        });
    }
    

}
