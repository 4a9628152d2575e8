# The Library screen: name type parent, then key=value (text, visible, color, textcolor, size, w and h in dip).
pnltitle Panel activity color=#0D1B3E
lblactivitytitle Label pnltitle size=20
lblcopy Label pnltitle text=Save color=#1E3A8A
lblshare Label pnltitle text=Share color=#1E3A8A
lstsongs ListView activity
pnlad Panel activity
seekbar1 b4xseekbar activity
pnlplayer Panel activity color=#0D1B3E
imgicon ImageView pnlplayer color=#FFC400
lbltitle Label pnlplayer
btnplayer Button pnlplayer text=Play textcolor=#000000
