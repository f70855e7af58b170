#!/usr/bin/env python3
"""Writes the game's resources into src/main/resources: blank placeholder art (each image one
plain opaque colour, sized as the code draws it), the bitmap font, silent MIDI files and the room
data (/240/obj, /240/map1..7), all in the formats the game's loaders read. Run: python3 make_resources.py"""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'resources')


def png(w, h, rgb):
    """An opaque w x h PNG of one colour."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    row = b'\0' + bytes([(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255]) * w
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b''))


def write(name, data):
    path = os.path.join(OUT, name.lstrip('/'))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def pack(images):
    """Fabrika.loadImageRes: int count, count int lengths, then the images in order."""
    return (struct.pack('>i', len(images)) + b''.join(struct.pack('>i', len(i)) for i in images)
            + b''.join(images))


SQUARE = (16, 16)

# Pictures loaded one by one (CMenu.loadMenuImage, CMenu.run, CGame.GameLogicMove).
write('/240/s', png(240, 320, 0x78C9F3))
write('/240/s1', png(*SQUARE, 0x2977A0))
write('/240/l', png(*SQUARE, 0x2977A0))
write('/ten', png(*SQUARE, 0x334455))
write('/240/f', png(240, 320, 0x1A1A40))

# /240/picsRoom, CGame.ImgRoom 0..88: wall tiles 65..75 are 20 wide, floor tiles 76..82 20x10.
room = []
for i in range(89):
    if 65 <= i <= 75:
        room.append(png(20, 60, 0xADAEB2))
    elif 76 <= i <= 82:
        room.append(png(20, 10, 0x94870C))
    else:
        room.append(png(*SQUARE, 0x8B5A2B))
write('/240/picsRoom', pack(room))

# /240/picsHero, CGame.ImgHero 0..35 (CHero.paintLegs/paintBody/paintHead).
LEGS = (17 * 4, 23)          # four 17x23 frames
LEGS_OVERLAY = (17 * 8, 23)  # ImgHero[13]: legs types 5..12
BODY = (27 * 4, 27)          # four 27x27 frames
WEAR = (13 * 20, 29)         # 13 wide columns per body type, dress overlay 29 high
HEAD = (15 * 5, 21 * 4)      # 15x21 cells, five to a row
hero = []
for i in range(36):
    if i == 13:
        size, colour = LEGS_OVERLAY, 0x333366
    elif i in (0, 1, 8, 9, 10, 11, 12, 14, 25, 26, 31, 32, 33, 34, 35):
        size, colour = LEGS, 0x333366
    elif i in (2, 3, 4, 5, 27, 28, 29, 30):
        size, colour = BODY, 0xE0B090
    elif i in (15, 16, 17, 18, 19, 22):
        size, colour = WEAR, 0xC03030
    elif i in (6, 7, 20, 21):
        size, colour = HEAD, 0xF0C8A0
    else:
        size, colour = SQUARE, 0xF0C8A0
    hero.append(png(*size, colour))
write('/240/picsHero', pack(hero))

# /240/picsInter, CGame.ImgInterface 0..12.
INTER = {5: (240, 16), 6: (240, 16), 9: (206, 127), 10: (136, 130), 11: (24, 24), 12: (16 * 8, 18 * 3)}
write('/240/picsInter', pack([png(*INTER.get(i, SQUARE), 0x2977A0 if i in (9, 10) else 0x20406A)
                              for i in range(13)]))

# /picsDop, CGame.ImgStar 0..8: star frames 0..3, vote star 4, stage lights 5..8.
write('/picsDop', pack([png(8, 8, 0xFFFF80) for _ in range(9)]))

# /240/picsNum, CVisualScore.ScoreImg: digits 0..9, '+', '%', 8x10 each.
write('/240/picsNum', pack([png(8, 10, 0x1A1A1A) for _ in range(12)]))

# fontBig (CFont.loadRes): series count, per series a count of short glyph offsets, one int length
# per series strip, then the strips. Series: Cyrillic capitals and small letters (33 glyphs each),
# Latin capitals and small letters (26), digits (11), the symbols of CFont.m_Symbols (29).
GLYPH_W = 8
series = [33, 33, 26, 26, 11, 29]
strips = [png(n * GLYPH_W, 16, 0x1A1A1A) for n in series]
font = struct.pack('>b', len(series))
for n in series:
    font += struct.pack('>b', n + 1) + b''.join(struct.pack('>h', k * GLYPH_W) for k in range(n + 1))
font += b''.join(struct.pack('>i', len(s)) for s in strips) + b''.join(strips)
write('/fontBig', font)

# Sounds: a standard MIDI file with one silent track.
SILENT_MIDI = (b'MThd' + struct.pack('>ihhh', 6, 0, 1, 96)
               + b'MTrk' + struct.pack('>i', 4) + b'\x00\xff\x2f\x00')
write('/midi/x.mid', SILENT_MIDI)
for n in range(1, 5):
    write('/midi/%d.mid' % n, SILENT_MIDI)
for n in range(1, 10):
    write('/sound/%d.mid' % n, SILENT_MIDI)

# /240/obj (CGame.loadObjInfo): byte n, then n triples ObjW, ObjH, FonLevel for object types 22..
# 22+n-1. FonLevel > 0 makes an object solid: it blocks walking and 5 beside it uses it. Doors and
# mirrors are found by distance, so they stay flat.
OBJ = {26: (16, 8, 1),   # CHAIR
       30: (20, 10, 1),  # DUSH
       33: (20, 10, 1),  # HOLODILNIK
       52: (12, 6, 1),   # MIC
       53: (10, 5, 0),   # MIRROR_2
       54: (10, 5, 0),   # MIRROR
       57: (24, 12, 1),  # PIANO
       68: (16, 8, 1),   # RAKOVINA
       90: (24, 12, 1),  # TRENAGER
       91: (14, 7, 1),   # UNITAZ
       95: (24, 12, 1),  # BED
       96: (20, 10, 0)}  # DOOR
write('/240/obj', struct.pack('>b', 96 - 22 + 1)
      + b''.join(struct.pack('>bbb', *OBJ.get(t, (0, 0, 0))) for t in range(22, 97)))

# /240/map<id> (CGame.LoadRoom): short width, short height, byte count, then count x (short type,
# short x, short y). HERO_POS (97) points come first: the hero's, then the participants'. Each
# object stands where walking from the spawn point with the direction keys ends beside it.
HERO_POS = 97
ROOMS = {
    1: (480, 310, [(230, 220), (330, 200), (360, 180), (380, 190), (310, 230)],
        [(95, 228, 270), (54, 63, 225), (96, 60, 203)]),
    2: (530, 330, [(280, 240), (380, 220), (410, 200), (430, 200), (360, 250)],
        [(95, 278, 290), (54, 114, 245), (96, 111, 223)]),
    3: (300, 217, [(145, 150), (60, 150), (80, 140), (80, 165), (100, 130)],
        [(26, 151, 194), (96, 142, 94)]),
    4: (320, 230, [(155, 160), (220, 150), (240, 150), (250, 160), (200, 130)],
        [(90, 153, 212), (96, 152, 100)]),
    5: (320, 230, [(155, 160), (150, 110), (190, 112), (130, 125), (60, 150)],
        [(52, 165, 201), (57, 36, 182), (96, 283, 158)]),
    6: (200, 185, [(100, 148), (95, 128), (110, 126), (125, 132), (90, 134)],
        [(30, 102, 182), (68, 44, 158), (91, 151, 145), (53, 74, 127), (96, 71, 136)]),
    7: (320, 233, [(155, 162), (220, 155), (240, 150), (250, 160), (200, 135)],
        [(33, 157, 210), (96, 152, 104)]),
}
for rid, (w, h, points, objects) in ROOMS.items():
    entries = [(HERO_POS, x, y) for x, y in points] + objects
    write('/240/map%d' % rid, struct.pack('>hhb', w, h, len(entries))
          + b''.join(struct.pack('>hhh', *e) for e in entries))
