package app.core.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.zenvaza.modernmehendi.ImageSlider;

/**
 * One page for each name in ImageSlider.imageNames, showing images/&lt;name&gt; from the assets.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    /** The context is the activity that shows the pages; the pages load through their own fragments. */
    public ImagePagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("name", ImageSlider.imageNames.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return ImageSlider.imageNames.size();
    }

    /** A page: the picture, filling it. */
    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load("file:///android_asset/images/" + getArguments().getString("name")).into(imageView);
            return imageView;
        }
    }
}
