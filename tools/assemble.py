#!/usr/bin/env python3
"""Lay out the jars that Maven copied into an Eclipse install:
   <out>/plugins/<Bundle-SymbolicName>_<Bundle-Version>.jar  +  <out>/configuration/config.ini
   A bundle whose manifest says Eclipse-BundleShape: dir is unpacked into <out>/plugins/<bsn>_<version>/ (the plug-in
   reads its data/, dtd/ and templates/ folders as files).

usage: assemble.py <maven-plugins-dir> <out-dir> [extra-bundle.jar ...]

Jars without OSGi headers (or with unusable ones) get a generated manifest that exports their
packages and has DynamicImport-Package: *.  Extra jars (your plug-ins, fragments) are copied as they are.
<out-dir> is deleted and rebuilt.
"""
import os, re, shutil, sys, zipfile

# jar-name prefix -> (Bundle-SymbolicName, Bundle-Version, only these packages exported {prefix: version} or None = all)
WRAP = {
    'batik-css-':              ('org.apache.batik.css', '1.16.0', None),   # e4.ui.css.core: Require-Bundle org.apache.batik.css
    'batik-util-':             ('org.apache.batik.util', '1.16.0', None),
    'batik-constants-':        ('org.apache.batik.constants', '1.16.0', None),
    'batik-i18n-':             ('org.apache.batik.i18n', '1.16.0', None),
    'batik-shared-resources-': ('org.apache.batik.shared.resources', '1.16.0', None),
    'xmlgraphics-commons-':    ('org.apache.xmlgraphics', '2.7.0', None),
    'commons-logging-':        ('org.apache.commons.logging', '1.0.4', None),
    # org.w3c.css.sac comes from its own bundle; keep only the SVG/SMIL DOM APIs of this jar visible
    'xml-apis-ext-':           ('org.w3c.dom.svg', '1.1.0', {'org.w3c.dom.svg': '1.1.0', 'org.w3c.dom.smil': '1.0.0'}),
    # 4.27 bundles require the Orbit names: Require-Bundle javax.annotation, Import-Package javax.inject
    'jakarta.annotation-api-': ('javax.annotation', '1.3.5', None),
    'javax.inject-':           ('javax.inject', '1.0.0', None),
    # its own manifest imports servlet/jsp/jdom/beanutils as mandatory: never resolves
    'commons-jxpath-':         ('org.apache.commons.jxpath', '1.3.0', None),
}
START = {'org.eclipse.equinox.common': '@2:start', 'org.eclipse.equinox.event': '@2:start',
         'org.apache.felix.scr': '@2:start', 'org.eclipse.core.runtime': '@start'}
NOT_IN_BUNDLES = ('org.eclipse.osgi', 'org.eclipse.equinox.launcher')


def manifest(path):
    with zipfile.ZipFile(path) as z:
        try:
            text = z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace')
        except KeyError:
            return {}
    pairs = (l.split(':', 1) for l in re.sub(r'\r?\n ', '', text).splitlines() if ':' in l)
    return {k.strip(): v.strip() for k, v in pairs}


def mf_text(headers):
    out = ''
    for line in headers:                      # manifest lines: at most 72 bytes, continuation starts with a space
        out += line[:70] + '\r\n'
        line = line[70:]
        while line:
            out += ' ' + line[:69] + '\r\n'
            line = line[69:]
    return out + '\r\n'


def wrap(src, dst, bsn, ver, only):
    with zipfile.ZipFile(src) as zi, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zo:
        pkgs = sorted({n.rsplit('/', 1)[0].replace('/', '.') for n in zi.namelist()
                       if n.endswith('.class') and '/' in n and not n.startswith('META-INF/')})
        exports = []
        for p in pkgs:
            if only is None:
                exports.append(f'{p};version="{ver}"')
            else:
                v = next((v for pre, v in only.items() if p == pre or p.startswith(pre + '.')), None)
                if v:
                    exports.append(f'{p};version="{v}"')
        headers = ['Manifest-Version: 1.0', 'Bundle-ManifestVersion: 2', f'Bundle-SymbolicName: {bsn}',
                   f'Bundle-Version: {ver}', 'DynamicImport-Package: *']
        if exports:                           # (batik-shared-resources has no classes)
            headers.append('Export-Package: ' + ','.join(exports))
        zo.writestr('META-INF/MANIFEST.MF', mf_text(headers))
        for item in zi.infolist():
            if item.filename != 'META-INF/MANIFEST.MF' and not re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|EC)$', item.filename):
                zo.writestr(item, zi.read(item.filename))


def main():
    src, out, extra = sys.argv[1], sys.argv[2], sys.argv[3:]
    plugins = os.path.join(out, 'plugins')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(plugins)
    os.makedirs(os.path.join(out, 'configuration'))
    bundles = []                              # (bsn, file name, is fragment)
    for path in sorted(os.path.join(src, f) for f in os.listdir(src) if f.endswith('.jar')) + extra:
        f = os.path.basename(path)
        w = next((v for k, v in WRAP.items() if f.startswith(k)), None)
        if w:
            name = f'{w[0]}_{w[1]}.jar'
            wrap(path, os.path.join(plugins, name), *w)
            bundles.append((w[0], name, False))
            continue
        m = manifest(path)
        if 'Bundle-SymbolicName' not in m:
            print('not a bundle, skipped:', f)
            continue
        bsn = m['Bundle-SymbolicName'].split(';')[0].strip()
        name = f"{bsn}_{m.get('Bundle-Version', '0.0.0')}.jar"
        if m.get('Eclipse-BundleShape') == 'dir':
            name = name[:-4]
            with zipfile.ZipFile(path) as z:
                z.extractall(os.path.join(plugins, name))
        else:
            shutil.copy(path, os.path.join(plugins, name))
        bundles.append((bsn, name, 'Fragment-Host' in m))

    framework = next(n for b, n, _ in bundles if b == 'org.eclipse.osgi')
    entries = [f'reference:file:{n}' + ('' if frag else START.get(b, ''))
               for b, n, frag in bundles if b not in NOT_IN_BUNDLES]
    with open(os.path.join(out, 'configuration', 'config.ini'), 'w') as fo:
        fo.write('\n'.join([
            f'osgi.framework=file:plugins/{framework}',
            'osgi.bundles=' + ',\\\n  '.join(entries),
            'osgi.bundles.defaultStartLevel=4',
            'eclipse.product=org.eclipse.platform.ide',
            'eclipse.application=org.eclipse.ui.ide.workbench',
            'osgi.instance.area.default=@user.home/eclipse-workspace',
            'eclipse.buildId=4.27 (2023-03) from Maven Central',
        ]) + '\n')
    print(f'{len(bundles)} bundles in {plugins}')


if __name__ == '__main__':
    main()
