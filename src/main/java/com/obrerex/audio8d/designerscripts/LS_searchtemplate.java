/*
 * Sets the LayoutBuilder scale rate, then scales every view in the map at that rate.
 */
package com.obrerex.audio8d.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_searchtemplate 
{

public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
