/*
 * Builds a ViewPager page for each IntroBean whose type is webview and whose wv is present, as a
 * ShoppingGuideWebviewFragment made from the wv html, url and model. Fragments are built in the
 * constructor and rebuilt in setNewData. Page titles are found by walking the beans with the same
 * filter, which keeps titles aligned with the built pages. getItemPosition returns POSITION_NONE
 * so that setNewData's notifyDataSetChanged replaces every page.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.model.IntroBean;
import cn.net.eldatia.dratelix.futures.ui.fragment.ShoppingGuideWebviewFragment;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGuidePagerAdapter extends FragmentStatePagerAdapter {
    private List<ShoppingGuideWebviewFragment> mFragmentList;

    /**
     * Exposes the live list, so callers see the fragments as they stand after each rebuild.
     */
    public List<ShoppingGuideWebviewFragment> getmFragmentList() {
        return mFragmentList;
    }

    private List<IntroBean> introBeanList;


    public ShoppingGuidePagerAdapter(FragmentManager fm, List<IntroBean> introBeanList) {
        super(fm);
        this.introBeanList = introBeanList;
        mFragmentList = new ArrayList<>();
        // Each bean's type must be non-null, since switching on a null String throws
        // NullPointerException. Beans of any other type are skipped.
        for (IntroBean bean : introBeanList) {
            switch (bean.getType()) {
                case "webview":
                    if (bean.getWv() != null)
                        mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(), bean.getWv().getModel()));
                    break;
            }
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Positions past the end yield null instead of throwing.
        return getCount() > position ? mFragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public void setNewData(List<IntroBean> newData) {
        this.introBeanList = newData;
        // Clears and refills the same list object, so a reference obtained from getmFragmentList
        // stays current.
        mFragmentList.clear();
        for (IntroBean bean : newData) {
            switch (bean.getType()) {
                case "webview":
                    if (bean.getWv() != null)
                        mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(), bean.getWv().getModel()));
                    break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Counts only beans that pass the fragment list's filter, so position N maps to the Nth
        // built page. For example, beans [image, webview A, webview B] give B's title for position
        // 1.
        int index = 0;
        for (IntroBean bean : introBeanList) {
            if ("webview".equals(bean.getType()) && bean.getWv() != null) {
                if (index == position)
                    return bean.getTitle();
                index++;
            }
        }
        return null;
    }

    /**
     * Always reports every page as changed so all pages are rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the superclass finishUpdate is caught and only printed to
        // standard output, so it does not propagate to the pager.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
