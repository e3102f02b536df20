/*
 * Base PagerAdapter whose pages are fragment views. Each position's fragment is built once by the
 * subclass's getFragment, added to the FragmentManager without a container and cached by position.
 * The page object returned to the pager is the fragment's view. destroyItem only detaches that
 * view, so cached fragments stay added and are reused when the page comes back.
 */
package com.evvenix.hs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.HashMap;

public abstract class FragmentAdapter extends PagerAdapter {
    protected FragmentManager fragmentManager;

    /**
     * Fragments by page position; entries are never removed, so each position creates its fragment
     * once.
     */
    private HashMap<Integer, Fragment> mCache = new HashMap<Integer, Fragment>();

    protected abstract Fragment getFragment(int position);

    public FragmentAdapter(FragmentManager fragmentMgr) {
        this.fragmentManager = fragmentMgr;
    }

    public Collection<Fragment> getAllCachedFragment() {
        return this.mCache.values();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = this.mCache.get(new Integer(position));
        if (f == null) {
            f = getFragment(position);
            this.mCache.put(new Integer(position), f);
            this.fragmentManager.beginTransaction().add(f, null).commit();
            // Running the transaction at once gives the fragment the chance to create its view
            // before getView is read below.
            this.fragmentManager.executePendingTransactions();
        }
        View v = f.getView();
        // A cached fragment's view may still be attached. Adding only when it has no parent avoids
        // adding a view that already has a parent, which the framework rejects.
        if (v.getParent() == null) {
            container.addView(f.getView());
        }
        return f.getView();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view; the fragment stays in the cache and in the FragmentManager.
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        // A page matches when its view is the very object returned by instantiateItem.
        return view == object;
    }
}
