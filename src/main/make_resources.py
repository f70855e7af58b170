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
