#!/usr/bin/env python3
"""Writes aapt2's --stable-ids file from the committed R classes, and checks a linked R.txt against it.

  stable_ids.py write OUT PKG R.java...   pin every int field (attrs from the styleable arrays)
  stable_ids.py check STABLE R.txt        fail when a pinned resource got another id
"""
import re, sys


def fields(path):
    """Yields (type, name, value) for each int / int[] field of an R source."""
    text = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
    kind = None
    for m in re.finditer(r'class\s+(\w+)|public static (?:final )?int(\[\])?\s+(\w+)\s*=\s*(\{[^}]*\}|[^;]+);', text):
        if m.group(1):
            kind = m.group(1)
        elif kind and kind != 'R':
            yield kind, m.group(3), m.group(4).strip()


def pins(paths):
    ids, arrays, indexes = {}, {}, {}
    for path in paths:
        for kind, name, value in fields(path):
            if kind != 'styleable':
                ids[(kind, name)] = int(value, 0)
            elif value.startswith('{'):
                arrays[name] = [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', value)]
            else:
                indexes[name] = int(value, 0)
    for name, index in indexes.items():
        styleable = max((s for s in arrays if name.startswith(s + '_')), key=len, default=None)
        if styleable is None:
            continue
        attr = name[len(styleable) + 1:]
        value = arrays[styleable][index]
        if not attr.startswith('android_') and value >> 24 == 0x7f:
            ids[('attr', attr)] = value
    return ids


def main():
    if sys.argv[1] == 'write':
        out, pkg, paths = sys.argv[2], sys.argv[3], sys.argv[4:]
        ids = pins(paths)
        seen = {}
        for (kind, name), value in ids.items():
            other = seen.setdefault(value, (kind, name))
            if other != (kind, name):
                sys.exit('stable_ids: %s/%s and %s/%s share 0x%08x' % (other + (kind, name, value)))
        with open(out, 'w') as f:
            for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
                f.write('%s:%s/%s = 0x%08x\n' % (pkg, kind, name, value))
    else:
        pinned = {}
        for line in open(sys.argv[2]):
            m = re.match(r'[\w.]+:(\w+)/(\S+) = (0x[0-9a-f]+)', line)
            pinned[(m.group(1), m.group(2))] = int(m.group(3), 16)
        moved = []
        for line in open(sys.argv[3]):
            parts = line.split()
            if len(parts) == 4 and parts[0] == 'int' and parts[1] != 'styleable':
                key = (parts[1], parts[2])
                if key in pinned and pinned[key] != int(parts[3], 16):
                    moved.append('%s/%s: 0x%08x -> %s' % (key + (pinned[key], parts[3])))
        if moved:
            sys.exit('stable_ids: pinned ids moved:\n' + '\n'.join(moved))


if __name__ == '__main__':
    main()
