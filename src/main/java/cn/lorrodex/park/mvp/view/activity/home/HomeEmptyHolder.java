/*
 * Declares an empty package-private class; it has no members.
 */
package cn.lorrodex.park.mvp.view.activity.home;

class HomeEmptyHolder {
}
