/*
 * Supplies one sticker tab per category held by the loadpopup singleton. Each page is a new
 * fragmentemoji given its category index under the "position" argument key, and each tab title is
 * that category's name. Count and titles read the singleton's stickerlist on every call, so the
 * list has to be filled before the pager asks for them.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.Fragment.fragmentemoji;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.loadpopup;

public class birthdaystickerviewPagerAdapter extends FragmentPagerAdapter {
    public birthdaystickerviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new fragmentemoji();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return loadpopup.getInstance().stickerlist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return loadpopup.getInstance().stickerlist.get(position).getCatname();
    }
}
