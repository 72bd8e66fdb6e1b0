/*
 * Declares an empty package-private class with no members or behaviour.
 */
package cn.lorrodex.park.mvp.view.activity.share;

class EmptyShareHolder {}
