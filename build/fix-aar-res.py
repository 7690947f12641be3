"""Copies an AAR's res folder with the mends Debian's aapt needs (GUIDE.md, "Resources")."""
import os, re, shutil, sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from jetify import DOTTED, rename  # noqa: E402

src, dst = sys.argv[1], sys.argv[2]
shutil.rmtree(dst, ignore_errors=True)
shutil.copytree(src, dst)


def dedupe_styleables(text):
    def fix(m):
        seen = set()
        def keep(a):
            name = a.group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        return re.sub(r'<attr\s[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', keep, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', fix, text, flags=re.S)


for root, _, files in os.walk(dst):
    folder = os.path.basename(root)
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(root, f)
        text = open(path, encoding='utf-8').read()
        new = text
        if folder.startswith('values'):
            new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr\s[^>]*name="android:[^"]+"[^>]*>',
                         lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
            new = dedupe_styleables(new)
        # android:lStar (API 31, core 1.6+) is not in Debian's framework-res.apk
        new = re.sub(r'<attr\s+name="android:lStar"\s*/>', '', new)
        new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        if folder.startswith('layout'):
            new = rename(new.replace('"@id/', '"@+id/'), DOTTED)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
