"""Extracts a jar into a folder, pointing the classes' old support-library names at AndroidX.

material-dialogs 0.9.6.0, materialprogressbar 1.4.2 and slidinguppanel 3.4.0 are built against the support library,
which the registry does not serve; their classes name RecyclerView, ContextCompat, ScrollerCompat and the like
under android.support. This rewrites those names in each class file's constant pool (names and
descriptors are UTF8 entries there), as Jetifier does. Usage: jetify.py JAR OUTDIR
"""
import os, struct, sys, zipfile

NAMES = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/v4/content/res/', 'androidx/core/content/res/'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/graphics/', 'androidx/core/graphics/'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/', 'androidx/core/widget/'),
    ('android/support/v4/util/', 'androidx/collection/'),
    ('android/support/v7/widget/AppCompat', 'androidx/appcompat/widget/AppCompat'),
    ('android/support/v7/widget/TintTypedArray', 'androidx/appcompat/widget/TintTypedArray'),
    ('android/support/v7/widget/', 'androidx/recyclerview/widget/'),
]
# the resource side: layouts name views by dotted class names
DOTTED = [(a.replace('/', '.'), b.replace('/', '.')) for a, b in NAMES]


def rename(text, pairs):
    for old, new in pairs:
        text = text.replace(old, new)
    return text


def rewrite_class(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, index = 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].decode('latin-1')
            new = rename(text, NAMES).encode('latin-1')
            out += bytes([1]) + struct.pack('>H', len(new)) + new
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
        index += 2 if tag in (5, 6) else 1
    out += data[i:]
    return bytes(out)


if __name__ == '__main__':
    jar, outdir = sys.argv[1], sys.argv[2]
    with zipfile.ZipFile(jar) as z:
        for entry in z.infolist():
            if entry.is_dir():
                continue
            data = z.read(entry)
            if entry.filename.endswith('.class') and b'android/support/' in data:
                data = rewrite_class(data)
            path = os.path.join(outdir, entry.filename)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
