/*
 * Declares an empty package-private class with no members or behavior.
 */
package cn.lorrodex.park.widget;

class WidgetPlaceholder {
}
