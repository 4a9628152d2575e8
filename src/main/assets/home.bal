# The home screen: name type parent, then key=value (text, visible, color, textcolor, size, w, h and elevation
# in dip, font). lblpreview's and btninstrumental's first texts are their play glyphs.
webview1 WebView activity w=320 h=400
lblmenuicon Label activity text=8DAudio size=20
lbllibicon Label activity text=Library size=9 color=#1E3A8A
lblbadge Label activity visible=false w=12 h=12 color=#FF3B30
lblstatus Label activity size=18
lblupload Label activity text=UPLOAD w=140 h=140 color=#2962FF size=20 elevation=1
lblupldfilename Label activity
lblstatusnote Label activity textcolor=#B0BEC5
pnlswitchtype Panel activity
lblswitchnote Label pnlswitchtype size=11 textcolor=#B0BEC5
switchtype de.donmanfred.SlideSwitchWrapper pnlswitchtype
lbl8daudio Label pnlswitchtype text="8D AUDIO"
lbl3daudio Label pnlswitchtype text="3D AUDIO" textcolor=#5D5D5D
pnlad Panel activity
pnlprocessing Panel activity color=#0D1B3E elevation=2
btnclose Button pnlprocessing text=Close visible=false textcolor=#000000 size=10
pnlcontent Panel pnlprocessing
lblsongname Label pnlcontent size=16
pnlinprocess Panel pnlcontent
loadingqueue b4xloadingindicator pnlinprocess w=48 h=48
lblretry Label pnlinprocess text=Retry w=72 h=48 color=#2962FF
lblpreview Label pnlinprocess text= w=72 h=48 color=#00C853 visible=false size=24 font=MaterialIcons-Regular.ttf
lblstatustap Label pnlinprocess text="Tap to check status" textcolor=#B0BEC5
lblqueue Label pnlinprocess size=18
previewseekbar b4xseekbar pnlinprocess visible=false
btndownload Button pnlinprocess text=Download visible=false textcolor=#000000
lbldelete Label pnlinprocess text=Delete color=#C62828
lblremovetap Label pnlinprocess text="Tap to delete" textcolor=#B0BEC5
pnldownload Panel pnlcontent
lbldwinstrumental Label pnldownload text=Downloading
insprogress ProgressBar pnldownload
lblinsprogress Label pnldownload
pnlplayer Panel pnlcontent
lblinstrument Label pnlplayer text="Your song"
btninstrumental Button pnlplayer text= w=72 h=56 textcolor=#000000 size=24 font=fontawesome-webfont.ttf
inseekbar b4xseekbar pnlplayer
btnrate Button pnlplayer text=Rate textcolor=#000000 size=10
lblrate Label pnlplayer text="Rate us"
btnsave Button pnlplayer text=Save textcolor=#000000 size=10
lblsave Label pnlplayer text=Save
pnlstatus Panel activity color=#0D1B3E elevation=2
lblicon Label pnlstatus size=48 font=MaterialIcons-Regular.ttf
lblreason Label pnlstatus text="No connection" size=16
btnrestart Button pnlstatus text=Restart textcolor=#000000
pnlstart Panel activity color=#0D1B3E elevation=2
pnlogo Panel pnlstart
lblappname Label pnlogo text=8DAudio size=28
startloading b4xloadingindicator pnlstart
