package com.ralnenix.karaoke.tv.shop;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that supplies the pages of a pager.
 */
public abstract class ShopPagerAdapter {

    /**
     * Observers are added and removed only through the package-private methods below.
     */
    private DataSetObservable observable = new DataSetObservable();

    /**
     * Return the number of pages the pagerview should have.
     * @return the number of pages to display
     */
    public abstract int getCount();

    /**
     * Returns -1 for every object unless a subclass overrides it.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    /**
     * Creates the page for the given position; subclasses must override it.
     */
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /**
     * The ViewGroup overloads forward to the View versions, so a subclass may override either one.
     * Overriding neither makes instantiateItem and destroyItem throw.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    /**
     * Removes the page for the given position; subclasses must override it.
     */
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /**
     * 这个方法用来判断是否有对象实体与对应的{@link View}相匹配。
     * {@link #instantiateItem(View, int)} 也可能返回任意一个对象作为页码。这个方法通常使用如下:
     * <pre class="prettyprint">
     * public boolean isViewFromObject(View view, Object object) {
     *     return view == object;
     * }
     * </pre>
     * @param view Page View to compare
     * @param object Object to compare
     * @return  即，如果两个参数指向同一个对象，则为{@code true}，否则为{@code false}
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * startUpdate and finishUpdate do nothing by default.
     */
    public void startUpdate(View container) {
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public void finishUpdate(View container) {}

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    /**
     * 通过adapter来保存当前的状态。
     */
    public Parcelable saveState() {
        // null means no state is saved, and restoreState ignores its input by default.
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    void registerDataSetObserver(DataSetObserver o) {
        observable.registerObserver(o);
    }

    void unregisterDataSetObserver(DataSetObserver o) {
        observable.unregisterObserver(o);
    }
}
