# The Library screen: name type parent, then key=value (text, visible, color, textcolor, size, w and h in dip,
# font). btnplayer's first text is its play glyph; seekbar1 comes after pnlplayer so that it draws over it.
pnltitle Panel activity color=#0D1B3E
lblactivitytitle Label pnltitle size=20
lblcopy Label pnltitle text=Save color=#1E3A8A size=10
lblshare Label pnltitle text=Share color=#1E3A8A size=10
lstsongs ListView activity
pnlad Panel activity
pnlplayer Panel activity color=#0D1B3E
imgicon ImageView pnlplayer color=#FFC400
lbltitle Label pnlplayer
btnplayer Button pnlplayer text= textcolor=#000000 font=fontawesome-webfont.ttf
seekbar1 b4xseekbar activity
