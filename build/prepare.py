#!/usr/bin/env python3
"""Build step run by Maven before compiling (exec plugin, generate-sources).

1. Puts each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
   target/test-classes), keeping every META-INF/*.kotlin_module under a distinct name.
2. Copies each AAR's res tree with the fixes Debian's aapt (API 29) needs, then makes the app's R
   and the resource package that Robolectric reads, plus an R for each library package whose
   nested classes extend the app's.
3. Lays out target/sources: src/main/java and stubs/src/main/java less build-excluded.txt.
Usage: prepare.py <build directory>
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(BASE, 'target'))
APP_PACKAGE = 'com.sap.ariba.mint'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29
EXTRACTED = set()


def extract_aar(aar, name, classes_dir, res_root):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                tmp = os.path.join(OUT, 'tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(entry))
                with zipfile.ZipFile(tmp) as jar:
                    for item in jar.infolist():
                        if item.is_dir():
                            continue
                        target = item.filename
                        if target.endswith('.kotlin_module'):
                            target = 'META-INF/' + name + '_' + os.path.basename(target)
                        elif target.startswith('META-INF/') and not target.startswith('META-INF/services/'):
                            continue
                        EXTRACTED.add(os.path.relpath(os.path.join(classes_dir, target), OUT))
                        path = os.path.join(classes_dir, target)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, 'wb') as f:
                            f.write(jar.read(item))
                os.remove(tmp)
        package = None
        if 'AndroidManifest.xml' in names:
            m = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8', 'replace'))
            package = m.group(1) if m else None
        has_r = 'R.txt' in names and z.read('R.txt').strip()
        res = [e for e in names if e.startswith('res/') and not e.endswith('/')]
        if res:
            dest = os.path.join(res_root, name)
            for entry in res:
                path = os.path.join(dest, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(z.read(entry))
    return package if has_r else None, bool(res)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+): flags=0x40000000', out))


def fix_res(res_dir, known_attrs, missing):
    """Rewrites one library res tree so that aapt 1 at API 29 takes it."""
    for folder in os.listdir(res_dir):
        full = os.path.join(res_dir, folder)
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) > MAX_API:
            shutil.rmtree(full)
            continue
        for fname in os.listdir(full):
            path = os.path.join(full, fname)
            if not fname.endswith('.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            orig = text
            if folder.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
                text = fix_styleables(text, known_attrs, missing)
                text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                              lambda m: '' if m.group(1) not in known_attrs else m.group(0), text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:(\w+)="[^"]*"',
                              lambda m: '' if m.group(1) not in known_attrs else m.group(0), text)
            if text != orig:
                open(path, 'w', encoding='utf-8').write(text)


def fix_styleables(text, known_attrs, missing):
    def one(m):
        body, seen, lines = m.group(2), set(), []
        for attr in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)', body, re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                short = name[8:]
                if short in known_attrs:
                    a = re.sub(r'\s*format="[^"]*"', '', a)
                else:
                    missing.setdefault(m.group(1), []).append(short)
                    a = '<attr name="%s" format="float"/>' % short
            lines.append(a)
        return '<declare-styleable name="%s">\n%s\n</declare-styleable>' % (m.group(1), '\n'.join(lines))
    return re.sub(r'<declare-styleable name="([^"]+)"[^>]*>(.*?)</declare-styleable>', one, text, flags=re.S)


def inline_macros(res_dirs):
    """aapt 1 knows no <macro>: each @macro/x use takes the macro's value."""
    macros = {}
    files = []
    for d in res_dirs:
        for folder in os.listdir(d):
            for fname in os.listdir(os.path.join(d, folder)):
                if fname.endswith('.xml'):
                    path = os.path.join(d, folder, fname)
                    text = open(path, encoding='utf-8').read()
                    files.append(path)
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
    for path in files:
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        for _ in range(3):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def resources():
    classes = os.path.join(OUT, 'classes')
    test_classes = os.path.join(OUT, 'test-classes')
    res_root = os.path.join(OUT, 'aar-res')
    marker = os.path.join(OUT, 'aars.done')
    main_aars = sorted(os.listdir(os.path.join(OUT, 'aars', 'main')))
    test_aars = [a for a in sorted(os.listdir(os.path.join(OUT, 'aars', 'all'))) if a not in main_aars]
    packages, res_dirs, missing = set(), [], {}
    listing = os.path.join(OUT, 'aars.list')
    current = '\n'.join(main_aars + test_aars) + '\n'
    if not os.path.exists(listing) or open(listing).read() != current:
        for stale in (marker, os.path.join(OUT, 'aars.files')):
            if os.path.exists(stale):
                os.remove(stale)
    if not os.path.exists(marker) or not os.path.exists(os.path.join(OUT, 'aars.files')):
        for folder in (res_root, classes, test_classes):
            shutil.rmtree(folder, ignore_errors=True)
        known = framework_attrs()
        for aar in main_aars + test_aars:
            name = aar[:-4]
            test_only = aar in test_aars
            folder = 'all' if test_only else 'main'
            package, has_res = extract_aar(os.path.join(OUT, 'aars', folder, aar), name,
                                           test_classes if test_only else classes, res_root)
            if package:
                packages.add(package)
            if has_res:
                fix_res(os.path.join(res_root, name, 'res'), known, missing)
        res_dirs = [os.path.join(res_root, n, 'res') for n in sorted(os.listdir(res_root))]
        inline_macros(res_dirs)
        with open(os.path.join(OUT, 'aars.files'), 'w') as f:
            f.write('\n'.join(sorted(EXTRACTED)) + '\n')
        with open(listing, 'w') as f:
            f.write(current)
        with open(marker, 'w') as f:
            f.write('\n'.join(sorted(packages)) + '\n')
            for styleable, attrs in sorted(missing.items()):
                f.write('missing %s %s\n' % (styleable, ' '.join(attrs)))
    lines = open(marker).read().split('\n')
    packages = [l for l in lines if l and not l.startswith('missing ')]
    missing = {l.split()[1]: l.split()[2:] for l in lines if l.startswith('missing ')}
    res_dirs = [os.path.join(res_root, n, 'res') for n in sorted(os.listdir(res_root))]

    gen = os.path.join(OUT, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(OUT, 'r-symbols')
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', os.path.join(BASE, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(BASE, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(BASE, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '--auto-add-overlay', '--max-res-version', str(MAX_API),
            '--output-text-symbols', symbols, '-F', os.path.join(OUT, 'resources.apk')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.stderr.write(result.stderr)
        sys.exit('aapt failed')
    r_path = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    r_text = open(r_path, encoding='utf-8').read()
    r_text = r_text.replace('public static final class', 'public static class')
    for styleable, attrs in missing.items():
        for attr in attrs:
            r_text = re.sub(r'(public static final int %s_%s\s*=\s*(\d+);)' % (styleable, attr),
                            r'\1 public static final int %s_android_%s=\2;' % (styleable, attr), r_text)
    open(r_path, 'w', encoding='utf-8').write(r_text)
    kinds = re.findall(r'public static class (\w+) \{', r_text)
    for package in packages:
        if package == APP_PACKAGE:
            continue
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = ''.join('    public static class %s extends %s.R.%s {}\n' % (k, APP_PACKAGE, k) for k in kinds)
        open(path, 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))
    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(OUT, 'resources.apk'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def clean_classes():
    """Drops what earlier compiles left in the class folders, keeping the libraries' classes."""
    keep = set(open(os.path.join(OUT, 'aars.files')).read().split('\n'))
    for folder in ('classes', 'test-classes'):
        for root, _, files in os.walk(os.path.join(OUT, folder)):
            for fname in files:
                rel = os.path.relpath(os.path.join(root, fname), OUT)
                if rel not in keep and not rel.endswith('test_config.properties'):
                    os.remove(os.path.join(OUT, rel))


def sources():
    excluded = set()
    listing = os.environ.get('EXCLUDED_LIST') or os.path.join(BASE, 'build-excluded.txt')
    if os.path.exists(listing):
        for line in open(listing, encoding='utf-8'):
            line = line.strip()
            if line and not line.startswith('#'):
                excluded.add(line.split()[0])
    dest = os.path.join(OUT, 'sources')
    shutil.rmtree(dest, ignore_errors=True)
    for root in ('src/main/java', 'stubs/src/main/java'):
        top = os.path.join(BASE, root)
        for folder, _, files in os.walk(top):
            for fname in files:
                if not fname.endswith(('.kt', '.java')):
                    continue
                rel = os.path.relpath(os.path.join(folder, fname), BASE)
                if rel in excluded:
                    continue
                link = os.path.join(dest, root.split('/')[0], os.path.relpath(os.path.join(folder, fname), top))
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(os.path.join(folder, fname), link)


def keystore():
    """The stand-in backend's TLS key and the trust store the app's JVM is given."""
    if not os.path.exists(os.path.join(OUT, 'standin', 'truststore.p12')):
        subprocess.run(['sh', os.path.join(BASE, 'stubs/server/make-keystore.sh'), os.path.join(OUT, 'standin')],
                       check=True, capture_output=True)


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    keystore()
    if os.path.exists(os.path.join(OUT, 'aars.files')):
        clean_classes()
    resources()
    sources()
