/*
 * Sets the position and size of every view on the home screen as fractions of the width and height
 * passed in. Each view is looked up by key in the map and its left, top, width and height are
 * written directly. Several panels get a top at or below the full height, so at these values they
 * start outside the visible area. Many views are placed relative to views set earlier: below one,
 * centered on another, or sized to match. Each statement reads geometry that an earlier line
 * wrote, so reordering lines changes the result.
 */
package com.obrerex.audio8d.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_home 
{

/**
 * A key missing from the map makes views.get return null, and the .vw access that follows then
 * throws a NullPointerException, so every key used here must be present. Each (int) cast truncates
 * toward zero, which drops fractional pixels.
 */
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// The scale rate is set before any geometry; nothing in this method passes the views to a
// LayoutBuilder scaling call.
LayoutBuilder.setScaleRate(0.3);
// With height 2000 the top is 2200, past the bottom edge; only the top is set, so webview1 keeps
// whatever size it already had.
views.get("webview1").vw.setTop((int) (((1.1)*(height))));
views.get("lblmenuicon").vw.setTop((int) (((0.02)*(height))));
views.get("lblmenuicon").vw.setWidth((int) (((0.5)*(width))));
views.get("lblmenuicon").vw.setLeft((int) (((0.04)*(width))));
views.get("lblmenuicon").vw.setHeight((int) (((0.05)*(height))));
views.get("lbllibicon").vw.setTop((int) (((0.02)*(height))));
views.get("lbllibicon").vw.setLeft((int) (((0.86)*(width))));
views.get("lbllibicon").vw.setWidth((int) (((0.1)*(width))));
views.get("lbllibicon").vw.setHeight((int) (((0.05)*(height))));
views.get("lblbadge").vw.setTop((int) (((0.02)*(height))));
views.get("lblbadge").vw.setLeft((int) (((views.get("lbllibicon").vw.getLeft())+(0.05)*(width))));
// A top equal to height puts pnlstatus just below the visible area, with 0.92 of the height for
// its own size.
views.get("pnlstatus").vw.setTop((int) (((1)*(height))));
views.get("pnlstatus").vw.setLeft(0);
views.get("pnlstatus").vw.setWidth((int) (((1)*(width))));
views.get("pnlstatus").vw.setHeight((int) (((0.92)*(height))));
views.get("lblicon").vw.setTop((int) (((0.18)*(height))));
views.get("lblicon").vw.setWidth((int) (((0.4)*(width))));
views.get("lblicon").vw.setHeight((int) (((0.25)*(height))));
// This is the centering pattern used throughout: half the reference width minus half the view's
// width. The getWidth()/2 is an integer division. With width 1000 and a width of 400, the left is
// 500 - 200 = 300.
views.get("lblicon").vw.setLeft((int) (((0.5)*(width))-views.get("lblicon").vw.getWidth()/2));
// The top is the icon's bottom pulled up by 0.02*height, so the two overlap slightly. With height
// 2000 the icon spans 360 to 860, so the reason's top is 860 - 40 = 820.
views.get("lblreason").vw.setTop((int) (((views.get("lblicon").vw.getTop())+(views.get("lblicon").vw.getHeight())-0.02*(height))));
views.get("lblreason").vw.setWidth((int) (((0.9)*(width))));
views.get("lblreason").vw.setHeight((int) (((0.1)*(height))));
views.get("lblreason").vw.setLeft((int) (((0.5)*(width))-views.get("lblreason").vw.getWidth()/2));
// Still with height 2000, the restart button's top is 360 + 500 + 200 = 1060, which clears the
// reason label's bottom at 820 + 200 = 1020.
views.get("btnrestart").vw.setTop((int) (((views.get("lblicon").vw.getTop())+(views.get("lblicon").vw.getHeight())+0.1*(height))));
views.get("btnrestart").vw.setWidth((int) (((0.6)*(width))));
views.get("btnrestart").vw.setHeight((int) (((0.06)*(height))));
views.get("btnrestart").vw.setLeft((int) (((0.5)*(width))-views.get("btnrestart").vw.getWidth()/2));
// pnlstart covers the full width and height from the origin.
views.get("pnlstart").vw.setTop((int) (((0)*(height))));
views.get("pnlstart").vw.setLeft(0);
views.get("pnlstart").vw.setWidth((int) (((1)*(width))));
views.get("pnlstart").vw.setHeight((int) (((1)*(height))));
views.get("pnlogo").vw.setTop((int) (((0.35)*(height))));
views.get("pnlogo").vw.setWidth((int) (((0.7)*(width))));
views.get("pnlogo").vw.setLeft((int) (((0.5)*(width))-views.get("pnlogo").vw.getWidth()/2));
views.get("pnlogo").vw.setHeight((int) (((0.09)*(height))));
views.get("lblappname").vw.setTop(0);
views.get("lblappname").vw.setLeft(0);
views.get("lblappname").vw.setWidth(views.get("pnlogo").vw.getWidth());
views.get("lblappname").vw.setHeight(views.get("pnlogo").vw.getHeight());
// Because lblappname's height equals pnlogo's, this evaluates to h/2.0 - h/2, which is 0 or 0.5,
// and truncates to 0. For height 181 it is 90.5 - 90 = 0.5, giving 0.
views.get("lblappname").vw.setTop((int) ((views.get("pnlogo").vw.getHeight()/2.0)-views.get("lblappname").vw.getHeight()/2));
// With height 2000 the logo spans 700 to 880, so the loading view's top is 880 + 20 = 900.
views.get("startloading").vw.setTop((int) (((views.get("pnlogo").vw.getTop())+(views.get("pnlogo").vw.getHeight())+0.01*(height))));
views.get("startloading").vw.setHeight((int) (((0.05)*(height))));
views.get("startloading").vw.setWidth((int) (((0.15)*(width))));
views.get("startloading").vw.setLeft((int) (((0.5)*(width))-views.get("startloading").vw.getWidth()/2));
views.get("lblstatus").vw.setTop((int) (((0.12)*(height))));
views.get("lblstatus").vw.setLeft(0);
views.get("lblstatus").vw.setWidth((int) (((1)*(width))));
views.get("lblstatus").vw.setHeight((int) (((0.1)*(height))));
// No size is set for lblupload here, so both centering lines use the size it already has. If it is
// 200 tall and height is 2000, the top is 800 - 100 = 700.
views.get("lblupload").vw.setTop((int) (((0.4)*(height))-views.get("lblupload").vw.getHeight()/2));
views.get("lblupload").vw.setLeft((int) (((0.5)*(width))-views.get("lblupload").vw.getWidth()/2));
views.get("lblupldfilename").vw.setTop((int) (((views.get("lblupload").vw.getTop())+(views.get("lblupload").vw.getHeight())+0.03*(height))));
views.get("lblupldfilename").vw.setWidth((int) (((0.9)*(width))));
views.get("lblupldfilename").vw.setLeft((int) (((0.5)*(width))-views.get("lblupldfilename").vw.getWidth()/2));
views.get("lblupldfilename").vw.setHeight((int) (((0.06)*(height))));
// The note starts 0.08*height below the file-name label's top. Since that label is 0.06*height
// tall, this leaves a 0.02*height gap.
views.get("lblstatusnote").vw.setTop((int) ((views.get("lblupldfilename").vw.getTop())+0.08*(height)));
views.get("lblstatusnote").vw.setWidth((int) (((0.9)*(width))));
views.get("lblstatusnote").vw.setHeight((int) (((0.1)*(height))));
views.get("lblstatusnote").vw.setLeft((int) (((0.5)*(width))-views.get("lblstatusnote").vw.getWidth()/2));
views.get("pnlswitchtype").vw.setLeft(views.get("lblupldfilename").vw.getLeft());
views.get("pnlswitchtype").vw.setTop(views.get("lblupldfilename").vw.getTop());
views.get("pnlswitchtype").vw.setWidth(views.get("lblupldfilename").vw.getWidth());
// With height 2000 the height is 120 + 200 + 40 = 360.
views.get("pnlswitchtype").vw.setHeight((int) (((views.get("lblupldfilename").vw.getHeight())+(views.get("lblstatusnote").vw.getHeight())+0.02*(height))));
views.get("lblswitchnote").vw.setLeft(0);
// The switch note's top is the panel height minus the note's own 0.1*height. That gives 360 - 200
// = 160, which puts its bottom on the panel's bottom.
views.get("lblswitchnote").vw.setTop((int) ((views.get("pnlswitchtype").vw.getHeight())-0.1*(height)));
views.get("lblswitchnote").vw.setWidth(views.get("pnlswitchtype").vw.getWidth());
views.get("lblswitchnote").vw.setHeight((int) (((0.1)*(height))));
views.get("switchtype").vw.setTop((int) (((0.02)*(height))));
views.get("switchtype").vw.setWidth((int) (((0.2)*(width))));
views.get("switchtype").vw.setHeight((int) (((0.04)*(height))));
// This centers on 0.45 of the width, not the half. With width 1000 the left is 450 - 100 = 350.
views.get("switchtype").vw.setLeft((int) (((0.45)*(width))-views.get("switchtype").vw.getWidth()/2));
views.get("lbl8daudio").vw.setTop((int) (((0.015)*(height))));
views.get("lbl8daudio").vw.setHeight((int) (((0.05)*(height))));
views.get("lbl8daudio").vw.setWidth((int) (((0.25)*(width))));
// Both audio labels share a top and are 0.25 of the width wide, at lefts 0.08 and 0.57 of the
// width.
views.get("lbl8daudio").vw.setLeft((int) (((0.08)*(width))));
views.get("lbl3daudio").vw.setTop((int) (((0.015)*(height))));
views.get("lbl3daudio").vw.setHeight((int) (((0.05)*(height))));
views.get("lbl3daudio").vw.setWidth((int) (((0.25)*(width))));
views.get("lbl3daudio").vw.setLeft((int) (((0.57)*(width))));
views.get("pnlad").vw.setLeft((int) (((0.05)*(width))));
views.get("pnlad").vw.setHeight((int) (((0.1)*(height))));
views.get("pnlad").vw.setWidth((int) (((0.9)*(width))));
// A top of 0.9*height plus a height of 0.1*height puts pnlad's bottom exactly at height.
views.get("pnlad").vw.setTop((int) (((0.9)*(height))));
// Like pnlstatus, pnlprocessing starts at the full height, just below the visible area, and is a
// full screen in size.
views.get("pnlprocessing").vw.setTop((int) (((1)*(height))));
views.get("pnlprocessing").vw.setLeft(0);
views.get("pnlprocessing").vw.setWidth((int) (((1)*(width))));
views.get("pnlprocessing").vw.setHeight((int) (((1)*(height))));
views.get("btnclose").vw.setTop((int) (((0.28)*(height))));
views.get("btnclose").vw.setHeight((int) (((0.07)*(height))));
views.get("btnclose").vw.setWidth((int) (((0.14)*(width))));
views.get("btnclose").vw.setLeft((int) (((0.5)*(width))-views.get("btnclose").vw.getWidth()/2));
// With height 2000 the close button spans 560 to 700, so the content top is 700 + 20 = 720. Its
// full-height size then runs 720 past the bottom.
views.get("pnlcontent").vw.setTop((int) (((views.get("btnclose").vw.getTop())+(views.get("btnclose").vw.getHeight())+0.01*(height))));
views.get("pnlcontent").vw.setHeight((int) (((1)*(height))));
views.get("pnlcontent").vw.setWidth((int) (((0.95)*(width))));
views.get("pnlcontent").vw.setLeft((int) (((0.5)*(width))-views.get("pnlcontent").vw.getWidth()/2));
views.get("lblsongname").vw.setTop((int) (((0.01)*(height))));
views.get("lblsongname").vw.setLeft((int) (((0.05)*(width))));
views.get("lblsongname").vw.setWidth((int) (((0.85)*(width))));
views.get("lblsongname").vw.setHeight((int) (((0.1)*(height))));
views.get("pnlinprocess").vw.setTop((int) (((0.12)*(height))));
views.get("pnlinprocess").vw.setLeft(0);
views.get("pnlinprocess").vw.setWidth(views.get("pnlcontent").vw.getWidth());
views.get("pnlinprocess").vw.setHeight((int) (((0.8)*(height))));
views.get("loadingqueue").vw.setTop((int) (((0)*(height))));
// This centers on pnlcontent's width rather than the screen width, and keeps loadingqueue's
// existing size. With width 1000 the left is 475 minus half its width.
views.get("loadingqueue").vw.setLeft((int) (((views.get("pnlcontent").vw.getWidth())/2.0)-views.get("loadingqueue").vw.getWidth()/2));
views.get("lblretry").vw.setTop((int) (((0)*(height))));
views.get("lblretry").vw.setLeft(0);
views.get("lblretry").vw.setLeft((int) (((views.get("pnlcontent").vw.getWidth())/2.0)-views.get("lblretry").vw.getWidth()/2));
views.get("lblpreview").vw.setTop((int) (((0)*(height))));
views.get("lblpreview").vw.setLeft(0);
views.get("lblpreview").vw.setLeft((int) (((views.get("pnlcontent").vw.getWidth())/2.0)-views.get("lblpreview").vw.getWidth()/2));
// Only lblretry's top was set, so this adds its existing height to place lblstatustap directly
// beneath it.
views.get("lblstatustap").vw.setTop((int) (((views.get("lblretry").vw.getTop())+(views.get("lblretry").vw.getHeight()))));
views.get("lblstatustap").vw.setWidth((int) (((1)*(width))));
views.get("lblstatustap").vw.setHeight((int) (((0.04)*(height))));
// The label is a full width wide but centered on pnlcontent's width. With width 1000 the left is
// 475 - 500 = -25.
views.get("lblstatustap").vw.setLeft((int) (((views.get("pnlcontent").vw.getWidth())/2.0)-views.get("lblstatustap").vw.getWidth()/2));
views.get("lblqueue").vw.setTop((int) (((views.get("lblstatustap").vw.getTop())+(views.get("lblstatustap").vw.getHeight()))));
views.get("lblqueue").vw.setLeft(0);
views.get("lblqueue").vw.setWidth(views.get("pnlcontent").vw.getWidth());
views.get("lblqueue").vw.setHeight((int) (((0.08)*(height))));
views.get("previewseekbar").vw.setTop((int) (((views.get("lblstatustap").vw.getTop())+(views.get("lblstatustap").vw.getHeight())+0.02*(height))));
views.get("previewseekbar").vw.setWidth((int) (((0.8)*(width))));
views.get("previewseekbar").vw.setLeft((int) (((views.get("pnlinprocess").vw.getWidth())/2.0)-views.get("previewseekbar").vw.getWidth()/2));
views.get("previewseekbar").vw.setHeight((int) (((0.02)*(height))));
// The download button sits 0.05*height below lblqueue's 0.08*height band. The delete and
// remove-tap labels below are chained from it in turn.
views.get("btndownload").vw.setTop((int) (((views.get("lblqueue").vw.getTop())+(views.get("lblqueue").vw.getHeight())+0.05*(height))));
views.get("btndownload").vw.setWidth((int) (((0.7)*(width))));
views.get("btndownload").vw.setHeight((int) (((0.06)*(height))));
views.get("btndownload").vw.setLeft((int) (((views.get("pnlcontent").vw.getWidth())/2.0)-views.get("btndownload").vw.getWidth()/2));
views.get("lbldelete").vw.setTop((int) (((views.get("btndownload").vw.getTop())+(views.get("btndownload").vw.getHeight())+0.02*(height))));
views.get("lbldelete").vw.setWidth((int) (((0.12)*(width))));
views.get("lbldelete").vw.setHeight((int) (((0.08)*(height))));
views.get("lbldelete").vw.setLeft((int) (((views.get("pnlcontent").vw.getWidth())/2.0)-views.get("lbldelete").vw.getWidth()/2));
views.get("lblremovetap").vw.setTop((int) (((views.get("lbldelete").vw.getTop())+(views.get("lbldelete").vw.getHeight()))));
views.get("lblremovetap").vw.setWidth((int) (((1)*(width))));
views.get("lblremovetap").vw.setHeight((int) (((0.04)*(height))));
views.get("lblremovetap").vw.setLeft((int) (((views.get("pnlcontent").vw.getWidth())/2.0)-views.get("lblremovetap").vw.getWidth()/2));
// pnldownload also starts just below the visible area, with pnlcontent's width.
views.get("pnldownload").vw.setTop((int) (((1)*(height))));
views.get("pnldownload").vw.setLeft(0);
views.get("pnldownload").vw.setWidth(views.get("pnlcontent").vw.getWidth());
views.get("pnldownload").vw.setHeight((int) (((0.8)*(height))));
views.get("lbldwinstrumental").vw.setTop((int) (((0.02)*(height))));
views.get("lbldwinstrumental").vw.setLeft(0);
views.get("lbldwinstrumental").vw.setWidth(views.get("pnldownload").vw.getWidth());
views.get("lbldwinstrumental").vw.setHeight((int) (((0.05)*(height))));
views.get("insprogress").vw.setTop((int) (((views.get("lbldwinstrumental").vw.getTop())+(views.get("lbldwinstrumental").vw.getHeight())+0.02*(height))));
views.get("insprogress").vw.setHeight((int) (((0.01)*(height))));
views.get("insprogress").vw.setWidth((int) (((0.8)*(width))));
views.get("insprogress").vw.setLeft((int) (((views.get("pnldownload").vw.getWidth())/2.0)-views.get("insprogress").vw.getWidth()/2));
// The text label starts 0.02*height below the progress bar's top. Since the bar is 0.01*height
// tall, the gap below the bar is 0.01*height.
views.get("lblinsprogress").vw.setTop((int) ((views.get("insprogress").vw.getTop())+0.02*(height)));
views.get("lblinsprogress").vw.setLeft(0);
views.get("lblinsprogress").vw.setWidth(views.get("insprogress").vw.getWidth());
// The width was copied from insprogress and both are centered on the same panel width, so this
// left matches insprogress's left.
views.get("lblinsprogress").vw.setLeft((int) (((views.get("pnldownload").vw.getWidth())/2.0)-views.get("lblinsprogress").vw.getWidth()/2));
views.get("lblinsprogress").vw.setHeight((int) (((0.03)*(height))));
// At 1.2*height, pnlplayer starts further below the visible area than the other hidden panels.
views.get("pnlplayer").vw.setTop((int) (((1.2)*(height))));
views.get("pnlplayer").vw.setLeft(0);
views.get("pnlplayer").vw.setWidth(views.get("pnlcontent").vw.getWidth());
views.get("pnlplayer").vw.setHeight((int) (((0.8)*(height))));
views.get("lblinstrument").vw.setTop(0);
views.get("lblinstrument").vw.setLeft(0);
views.get("lblinstrument").vw.setWidth(views.get("pnlplayer").vw.getWidth());
views.get("lblinstrument").vw.setHeight((int) (((0.05)*(height))));
views.get("btninstrumental").vw.setTop((int) (((views.get("lblinstrument").vw.getTop())+(views.get("lblinstrument").vw.getHeight())+0.01*(height))));
// btninstrumental's size is not set here, so its existing width drives the centering. Its existing
// height also drives the seek bar's top on the next line.
views.get("btninstrumental").vw.setLeft((int) (((views.get("pnlplayer").vw.getWidth())/2.0)-views.get("btninstrumental").vw.getWidth()/2));
views.get("inseekbar").vw.setTop((int) (((views.get("btninstrumental").vw.getTop())+(views.get("btninstrumental").vw.getHeight())+0.03*(height))));
views.get("inseekbar").vw.setHeight((int) (((0.02)*(height))));
views.get("inseekbar").vw.setWidth((int) (((0.8)*(width))));
views.get("inseekbar").vw.setLeft((int) (((views.get("pnlplayer").vw.getWidth())/2.0)-views.get("inseekbar").vw.getWidth()/2));
views.get("btnrate").vw.setTop((int) (((views.get("inseekbar").vw.getTop())+(views.get("inseekbar").vw.getHeight())+0.08*(height))));
views.get("btnrate").vw.setHeight((int) (((0.06)*(height))));
views.get("btnrate").vw.setWidth((int) (((0.12)*(width))));
views.get("btnrate").vw.setLeft((int) (((0.2)*(width))));
views.get("lblrate").vw.setTop((int) ((views.get("btnrate").vw.getTop())+(views.get("btnrate").vw.getHeight())));
views.get("lblrate").vw.setHeight((int) (((0.06)*(height))));
views.get("lblrate").vw.setWidth((int) (((0.25)*(width))));
// The label's center at 0.135 + 0.125 = 0.26 of the width matches the button's center at 0.2 +
// 0.06 = 0.26.
views.get("lblrate").vw.setLeft((int) (((0.135)*(width))));
views.get("btnsave").vw.setTop(views.get("btnrate").vw.getTop());
views.get("btnsave").vw.setHeight((int) (((0.06)*(height))));
views.get("btnsave").vw.setLeft((int) (((0.6)*(width))));
views.get("btnsave").vw.setWidth((int) (((0.12)*(width))));
// This adds btnrate's height to btnsave's top. Both heights are 0.06*height, so the result is the
// same. The label's center at 0.655 of the width is close to the button's center at 0.66.
views.get("lblsave").vw.setTop((int) ((views.get("btnsave").vw.getTop())+(views.get("btnrate").vw.getHeight())));
views.get("lblsave").vw.setHeight((int) (((0.06)*(height))));
views.get("lblsave").vw.setWidth((int) (((0.25)*(width))));
views.get("lblsave").vw.setLeft((int) (((0.53)*(width))));
}
}
