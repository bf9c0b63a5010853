"""Rewrites an AAR's res/ for Debian's aapt (aapt1, API 29 framework): drops attributes the framework lacks and
formats given to its attributes,
writes <id>, <macro> and forward @id references and percent dimens in the older forms, and drops attributes declared twice in one styleable."""
import glob, re, sys

NEWER = r'(lStar|fontVariationSettings|windowOptOutEdgeToEdgeEnforcement|preferKeepClear|accessibilityDataSensitive|' \
        r'shouldDefaultToObserveMode|requireContentUriPermissionFromCaller|windowSplashScreen\w*|attributionTags)'
paths = glob.glob(sys.argv[1] + '/**/*.xml', recursive=True)
macros = {}
for path in paths:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()))
for path in paths:
    s = open(path, encoding='utf-8').read()
    t = re.sub(r'\s+android:' + NEWER + r'="[^"]*"', '', s)
    t = re.sub(r'\s*<item name="android:' + NEWER + r'"[^>]*>[^<]*</item>', '', t)
    t = re.sub(r'\s*<attr name="android:' + NEWER + r'"\s*/>', '', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    percent = dict(re.findall(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', t))
    t = re.sub(r'\s*<dimen name="[^"]+">[0-9.]+%</dimen>', '', t)
    t = re.sub(r'@dimen/(\w+)', lambda m: percent.get(m.group(1), m.group(0)), t)
    if '/layout' in path:
        t = t.replace('"@id/', '"@+id/')
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], t)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    t = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, t, flags=re.S)
    if t != s:
        open(path, 'w', encoding='utf-8').write(t)
