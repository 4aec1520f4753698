/*
 * Shows one image in full and closes the hosting activity when the image is tapped. newInstance
 * stores the image path in the fragment arguments, onCreate reads it back, and onCreateView
 * inflates the layout and binds imageView through ButterKnife. onViewCreated then starts the load
 * from the image server base URL plus that path. A listener turns the activity's indeterminate
 * progress indicator on and off and shows a toast on failure. onDestroyView unbinds the view
 * again.
 */
package com.privinia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.privinia.DayooApplication;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageFragment extends Fragment {

    ImageView imageView;

    private String imageUrl;

    /**
     * The path travels in the arguments bundle under "param_url", the same key onCreate reads, so
     * it is still there when the system re-creates the fragment.
     */
    public static ImageFragment newInstance(String imageUrl) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_url", imageUrl);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without newInstance there are no arguments, imageUrl stays
        // null and onViewCreated skips the load.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("param_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        // Fills imageView through ImageFragment$$ViewInjector; this must run before onViewCreated
        // and onActivityCreated use imageView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty path loads nothing; otherwise the base URL and path are joined with no
        // separator added, so the path must carry its own leading slash if the base lacks one.
        if (!TextUtils.isEmpty(imageUrl))
            DayooApplication.getImageLoader().displayImage(PropertiesUtil.getImageServerUrl() + imageUrl, imageView, createImageLoadingListener());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A tap anywhere on the image ends the whole activity, not just this fragment.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private ImageLoadingListener createImageLoadingListener() {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Loader callbacks can arrive after the fragment has been detached, when
                // getActivity would be null, so every callback checks isAdded first.
                if (isAdded())
                    getActivity().setProgressBarIndeterminateVisibility(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (isAdded()) {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                    ToastUtil.showToast(getActivity(), R.string.text_error_image_loading);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (isAdded())
                    getActivity().setProgressBarIndeterminateVisibility(false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (isAdded())
                    getActivity().setProgressBarIndeterminateVisibility(false);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls imageView so the fragment holds no reference to the destroyed view.
        ButterKnife.reset(this);
    }
}
