/*
 * Builds the "more" screen, a set of setting rows that each open an information activity or start
 * a share. Sharing goes through ShareSdk with a title, text, link and an image whose path is held
 * in the static sharePicPath. prepareSharePicture fills that path, writing the app's launcher icon
 * as a JPEG the first time. share reads whatever path is there, which is null if writing failed or
 * has not yet happened. onViewCreated wires the rows and starts a MoreFragmentThread that is given
 * this fragment.
 */
package com.renvario.lqs.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.util.LocaleUtils;

import sharing.sdk.core.ShareSdk;
import sharing.sdk.dialog.ShareContent;

import java.io.File;
import java.io.FileOutputStream;

public class MoreFragmeng extends Fragment implements View.OnClickListener {
    
    private View rootView;
    /**
     * Static, so all instances and other classes see one path; it stays null until
     * prepareSharePicture succeeds and goes back to null when it fails.
     */
    public static String sharePicPath;
    
    private void share() {
        // The SDK is initialised with the current activity each time a share starts, before any
        // content is built.
        ShareSdk.init(getActivity());
        ShareContent shareContent = new ShareContent();
        
        shareContent.applyDefaults();
        shareContent.setTitle(getString(R.string.share));
        shareContent.setText(getText(R.string.app_share).toString());
        shareContent.setUrl("https://www.baidu.com/");
        // Null when the picture could not be written.
        shareContent.setImagePath(sharePicPath);

        shareContent.show(getActivity());
    }
    
    final void prepareSharePicture() {
        try {
            // The external storage root is used only when it is mounted and its directory exists;
            // otherwise the app's private files directory holds the picture.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().exists()) {
                sharePicPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/share_pic_lqs.jpg";
            } else {
                // get app internal storage directory
                sharePicPath = getActivity().getFilesDir().getAbsolutePath() + "/share_pic_lqs.jpg";
            }

            File shareFile = new File(sharePicPath);
            // An existing file is reused as it is, so the icon is decoded and written only on the
            // first call; a later call just recomputes the path.
            if (!shareFile.exists()) {
                shareFile.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
                FileOutputStream fOut = new FileOutputStream(shareFile);

                // Quality 100 is the highest JPEG setting, keeping the icon as close to the
                // resource as the format allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            sharePicPath = null;
        }
        
    }

    @Override
    public void onClick(View view) {
        // Each handled row id opens one screen, except row 5, which shares; any other id falls
        // through to default.
        switch (view.getId()) {
        case R.id.setting_item_row_0: {
            Intent intent = new Intent(getActivity(), IntroductionActivity.class);
            startActivity(intent);
            break;
        }
        case R.id.setting_item_row_1: {
            Intent intent = new Intent(getActivity(), NewHandActivity.class);
            startActivity(intent);
            break;
        }
        case R.id.setting_item_row_3: {
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            startActivity(intent);
            break;
        }
        case R.id.setting_item_row_10: {
            Intent intent = new Intent(getActivity(), SettingVidioItem0Activity.class);
            startActivity(intent);
            break;
        }
        case R.id.setting_item_row_5: {
            share();
            break;
        }
        case R.id.setting_item_row_6: {
            Intent intent = new Intent(getActivity(), ServiceActivity.class);
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container, false);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        rootView.findViewById(R.id.top_actionbar_return).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.top_actionbar_title_text)).setText(R.string.tab_more_title);
        
        // The six rows registered here are the same ids that onClick handles.
        rootView.findViewById(R.id.setting_item_row_0).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_row_1).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_row_3).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_row_10).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_row_5).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_row_6).setOnClickListener(this);
        
        LocaleUtils.getLanguage(getActivity());

        // A new thread is started each time the view is created, and it receives this fragment.
        new MoreFragmentThread(this).start();
    }

}
