/*
 * Lays out the library screen from the width and height passed in. A title bar with two icons sits
 * on top, a song list fills most of the middle, and an ad panel, a seek bar and a player strip
 * come next. Icons are centered vertically inside the title bar and the player strip using those
 * panels' heights, so the panels must be sized first.
 */
package com.obrerex.audio8d.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_library 
{

public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pnltitle").vw.setTop((int) (((0)*(height))));
views.get("pnltitle").vw.setLeft(0);
views.get("pnltitle").vw.setWidth((int) (((1)*(width))));
views.get("pnltitle").vw.setHeight((int) (((0.08)*(height))));
views.get("lblactivitytitle").vw.setTop((int) (((0)*(height))));
views.get("lblactivitytitle").vw.setLeft((int) (((0.02)*(width))));
views.get("lblactivitytitle").vw.setWidth((int) (((0.8)*(width))));
views.get("lblactivitytitle").vw.setHeight((int) (((0.08)*(height))));
views.get("lblshare").vw.setLeft((int) (((0.85)*(width))));
views.get("lblshare").vw.setWidth((int) (((0.1)*(width))));
views.get("lblshare").vw.setHeight((int) (((0.08)*(height))));
// The label's height equals pnltitle's, so its centered top is 0.
views.get("lblshare").vw.setTop((int) ((views.get("pnltitle").vw.getHeight()/2.0)-views.get("lblshare").vw.getHeight()/2));
views.get("lblcopy").vw.setLeft((int) (((0.7)*(width))));
views.get("lblcopy").vw.setWidth((int) (((0.1)*(width))));
views.get("lblcopy").vw.setHeight((int) (((0.08)*(height))));
views.get("lblcopy").vw.setTop((int) ((views.get("pnltitle").vw.getHeight()/2.0)-views.get("lblcopy").vw.getHeight()/2));
views.get("lstsongs").vw.setTop((int) (((0.08)*(height))));
views.get("lstsongs").vw.setLeft((int) (((0.02)*(width))));
views.get("lstsongs").vw.setWidth((int) (((0.96)*(width))));
views.get("lstsongs").vw.setHeight((int) (((0.75)*(height))));
// The ad panel starts just under the list, at 0.08 + 0.75 + 0.005 = 0.835 of the height, and is
// 0.08 of the height tall.
views.get("pnlad").vw.setTop((int) (((views.get("lstsongs").vw.getTop())+(views.get("lstsongs").vw.getHeight())+0.005*(height))));
views.get("pnlad").vw.setLeft((int) (((0.05)*(width))));
views.get("pnlad").vw.setHeight((int) (((0.08)*(height))));
views.get("pnlad").vw.setWidth((int) (((0.9)*(width))));
views.get("seekbar1").vw.setLeft(0);
views.get("seekbar1").vw.setTop((int) (((0.91)*(height))));
views.get("seekbar1").vw.setHeight((int) (((0.02)*(height))));
views.get("seekbar1").vw.setWidth((int) (((1)*(width))));
views.get("pnlplayer").vw.setTop((int) (((0.92)*(height))));
views.get("pnlplayer").vw.setLeft(0);
views.get("pnlplayer").vw.setWidth((int) (((1)*(width))));
views.get("pnlplayer").vw.setHeight((int) (((0.08)*(height))));
views.get("imgicon").vw.setTop(0);
views.get("imgicon").vw.setLeft((int) (((0.02)*(width))));
views.get("imgicon").vw.setWidth((int) (((0.13)*(width))));
views.get("imgicon").vw.setHeight((int) (((0.065)*(height))));
// With height 2000 the player strip is 160 tall and the icon 130, so the top is 80 - 65 = 15.
views.get("imgicon").vw.setTop((int) ((views.get("pnlplayer").vw.getHeight()/2.0)-views.get("imgicon").vw.getHeight()/2));
views.get("btnplayer").vw.setTop(0);
views.get("btnplayer").vw.setHeight((int) (((0.05)*(height))));
views.get("btnplayer").vw.setWidth((int) (((0.1)*(width))));
views.get("btnplayer").vw.setLeft((int) (((0.86)*(width))));
views.get("btnplayer").vw.setTop((int) ((views.get("pnlplayer").vw.getHeight()/2.0)-views.get("btnplayer").vw.getHeight()/2));
views.get("lbltitle").vw.setTop(0);
views.get("lbltitle").vw.setLeft(0);
views.get("lbltitle").vw.setWidth((int) (((0.65)*(width))));
views.get("lbltitle").vw.setHeight(views.get("pnlplayer").vw.getHeight());
// The title is centered across the full width. With width 1000 its left is 500 - 325 = 175.
views.get("lbltitle").vw.setLeft((int) (((0.5)*(width))-views.get("lbltitle").vw.getWidth()/2));
}
}
