/*
 * Builds one tab per song category from the shared online song list and shows a pager with an
 * Online_Data_Fragment for each category. onCreateView walks StartActivity.online_songs and keeps
 * the first entry of each distinct category name, taking that entry's uid as the category id. It
 * then sorts the categories by id as numbers and hands them to PlansPagerAdapter. The list must be
 * filled before this view is created, because it is read only once here.
 */
package com.rennonex.glitchvideophoto.Music.Model;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Online_Song1 extends Fragment {
    List<CategoryModel> categoryModels;
    PlansPagerAdapter adapter;
    TabLayout tab;
    ViewPager viewPager;
    ArrayList<String> categoryNames = new ArrayList<>();
    List<OnlineData_Model> onlineSongs;


    public static Fragment newInstance(int position) {
        return new Online_Song1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("hhhhhhhhhh","onCreateView");
        View view = inflater.inflate(R.layout.online_song1, container, false);
        viewPager = view.findViewById(R.id.frameLayout);
        tab = view.findViewById(R.id.tabs);

        categoryModels = new ArrayList<>();
        // categoryNames is a field, so it is cleared to keep names from an earlier view creation
        // out of the duplicate check.
        categoryNames.clear();
        onlineSongs = StartActivity.online_songs;
        for (int i = 0; i < onlineSongs.size(); i++) {
            // Categories are deduplicated by name, and each id comes from the first song seen with
            // that name.
            if (!categoryNames.contains(onlineSongs.get(i).getcategory())) {
                String cat_id = onlineSongs.get(i).getuid();
                String category = onlineSongs.get(i).getcategory();
                categoryNames.add(onlineSongs.get(i).getcategory());
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setid(cat_id);
                categoryModel.setcat_category(category);

                Log.d("ooooooooooooooo", "id   " + cat_id);
                Log.d("ooooooooooooooo", "cat   " + category);

                categoryModels.add(categoryModel);

            }

        }


        // Ids are parsed as integers, so "2" sorts before "10"; a uid that is not a whole number
        // throws NumberFormatException here.
        Collections.sort(categoryModels, new Comparator<CategoryModel>() {
            @Override
            public int compare(CategoryModel o1, CategoryModel o2) {
                return Integer.valueOf(o1.getCat_id()) - Integer.valueOf(o2.getCat_id());
            }
        });

        PlansPagerAdapter adapter = new PlansPagerAdapter(getChildFragmentManager(), tab.getTabCount(), categoryModels);


        for (int i = 0; i < categoryModels.size(); i++) {

            tab.addTab(tab.newTab().setText(categoryModels.get(i).getcat_category()));
        }

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        // Linking the pager makes the tab titles follow getPageTitle, which returns the same
        // category names added above.
        tab.setupWithViewPager(viewPager);
        tab.setSmoothScrollingEnabled(true);

        return view;
    }

    public class PlansPagerAdapter extends FragmentPagerAdapter {
        int mNumOfTabs;
        List<CategoryModel> categoryModels;

        public PlansPagerAdapter(FragmentManager fragmentManager, int totalTabCount, List<CategoryModel> categoryModels) {
            super(fragmentManager);
            this.mNumOfTabs = totalTabCount;
            this.categoryModels = categoryModels;

        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets a new Online_Data_Fragment for its category id, which that fragment
            // uses to filter its songs.
            return Online_Data_Fragment.newInstance(categoryModels.get(position).getCat_id());


        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (categoryModels.get(position).getcat_category());
        }


        @Override
        public int getCount() {
            // The page count is the number of distinct categories.
            return categoryModels.size();
        }


    }

}
