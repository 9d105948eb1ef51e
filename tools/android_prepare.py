#!/usr/bin/env python3
"""Android build step for a Maven project (run by exec-maven-plugin in generate-sources).

1. Reads the AAR lists written by maven-dependency-plugin:build-classpath
   (target/aar/main-aars.txt = compile+runtime scope, target/aar/all-aars.txt = + test scope).
2. Explodes each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs into
   target/test-classes), so javac, kotlinc and surefire all see them.
3. Extracts each AAR's res/, rewrites the few aapt2-only constructs that Debian's aapt v1 rejects,
   and runs `aapt package` once over app res + all library res against framework-res.apk (API 29):
   -> R.java for the app package (final ids), R.txt, and a resources apk (target/android/resources.ap_).
4. Writes an R.java per library package, with the fields listed in that AAR's R.txt and the ids of
   the final table (like AGP's non-transitive R classes).
5. Writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
"""
import argparse
import hashlib
import io
import os
import re
import shutil
import subprocess
import sys
import time
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
AAPT = "aapt"
# Resource folders whose qualifiers need a framework newer than API 29 (framework-res.apk of aapt's
# Debian package): their values reference android:attr/color ids that aapt can't resolve. Robolectric
# then falls back to the unqualified resources, which is fine for tests.
MAX_API = 29


def log(msg):
    print("[android_prepare] " + msg, flush=True)


def read_list(path):
    if not os.path.exists(path):
        return []
    text = open(path, encoding="utf-8").read().strip()
    if not text:
        return []
    return [p for p in re.split(r"[%s\n]" % re.escape(os.pathsep), text) if p]


def explode_jar_bytes(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for info in jar.infolist():
            name = info.filename
            if info.is_dir() or name.upper() == "META-INF/MANIFEST.MF":
                continue
            if name.startswith("/") or ".." in name.split("/"):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(info))


def manifest_package(xml_bytes):
    m = re.search(rb'\bpackage\s*=\s*"([^"]+)"', xml_bytes)
    return m.group(1).decode() if m else None


_FW_ATTRS = None


def framework_attrs():
    """Public android:attr names of the framework-res.apk that aapt links against."""
    global _FW_ATTRS
    if _FW_ATTRS is None:
        out = subprocess.run([AAPT, "dump", "resources", FRAMEWORK_RES], stdout=subprocess.PIPE,
                             stderr=subprocess.DEVNULL, text=True).stdout
        _FW_ATTRS = set(re.findall(r"spec resource 0x\w+ android:attr/(\w+): flags=0x40000000", out))
        if not _FW_ATTRS:
            sys.exit("could not read the attrs of " + FRAMEWORK_RES)
    return _FW_ATTRS


def qualifier_api(dirname):
    m = re.search(r"-v(\d+)$", dirname)
    return int(m.group(1)) if m else 0


# ---------- aapt2 -> aapt v1 rewrites of library values ----------
MACRO_RE = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
ID_TAG_RE = re.compile(r'<id\s+name="([^"]+)"\s*/>')
STYLEABLE_RE = re.compile(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", re.S)
ANDROID_ATTR_FORMAT_RE = re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]+")')
ANDROID_ATTR_FORMAT_RE2 = re.compile(r'(<attr\b[^>]*\bname="android:[^"]+"[^>]*?)\s+format="[^"]*"')


def sanitize_res(res_dir):
    """Rewrite aapt2-only syntax in place. Returns a short report."""
    report = {"macros": 0, "ids": 0, "styleable_formats": 0, "id_refs": 0, "fraction_dimens": 0,
              "new_fw_attrs": set(), "dropped_dirs": []}
    # 1. drop folders needing API > MAX_API (values-v31, color-v31, ...)
    for d in sorted(os.listdir(res_dir)):
        if qualifier_api(d) > MAX_API:
            shutil.rmtree(os.path.join(res_dir, d))
            report["dropped_dirs"].append(d)
    # 2. collect macros (<macro name="x">body</macro>, aapt2 only) and remove them
    macros = {}
    xml_files = []
    for root, _, files in os.walk(res_dir):
        for fn in files:
            if fn.endswith(".xml"):
                xml_files.append(os.path.join(root, fn))
    for path in xml_files:
        if "/values" not in path:
            continue
        text = open(path, encoding="utf-8").read()
        if "<macro" in text:
            for name, body in MACRO_RE.findall(text):
                macros[name] = body.strip()
            text = MACRO_RE.sub("", text)
            open(path, "w", encoding="utf-8").write(text)
    report["macros"] = len(macros)
    # macros may reference macros
    for _ in range(10):
        changed = False
        for k, v in macros.items():
            if v.startswith("@macro/"):
                macros[k] = macros.get(v[len("@macro/"):], v)
                changed = True
        if not changed:
            break
    macro_ref = re.compile(r"@macro/([A-Za-z0-9_.]+)")
    for path in xml_files:
        text = open(path, encoding="utf-8").read()
        new = text
        if "@macro/" in new:
            new = macro_ref.sub(lambda m: macros.get(m.group(1), m.group(0)), new)
        if "/values" not in path and '"@id/' in new:
            # 5. aapt2 resolves forward references to ids (@id/x before @+id/x in a layout);
            #    aapt v1 does not: make every id reference an id declaration.
            new, n = re.subn(r'"@id/', '"@+id/', new)
            report["id_refs"] += n
        if "/values" in path:
            # 3. <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
            new, n = ID_TAG_RE.subn(r'<item type="id" name="\1"/>', new)
            report["ids"] += n
            # 6. <dimen name="x">30%</dimen>: aapt v1 allows fractions only as <item type="dimen">
            new, n = re.subn(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',
                             r'<item name="\1" type="dimen">\2</item>', new)
            report["fraction_dimens"] += n
            # 4. <attr name="android:foo" format="..."/> inside declare-styleable redefines a
            #    framework attr for aapt v1 ("already been defined"): drop the format.
            def fix_styleable(m):
                body = m.group(2)
                body2 = ANDROID_ATTR_FORMAT_RE.sub(r"\1\2", body)
                body2 = ANDROID_ATTR_FORMAT_RE2.sub(r"\1", body2)
                # 7. framework attrs newer than API 29 (android:lStar, ...): aapt v1 can't find them.
                #    Replace by a local attr "android_X": the styleable index constant keeps its
                #    name (Foo_android_X) and points at an attr no XML sets, so hasValue() is false.
                fw = framework_attrs()
                def local(am):
                    if am.group(1) in fw:
                        return am.group(0)
                    report["new_fw_attrs"].add(am.group(1))
                    return '<attr name="android_%s"/>' % am.group(1)
                body2 = re.sub(r'<attr\s+name="android:(\w+)"\s*/>', local, body2)
                if body2 != body:
                    report["styleable_formats"] += 1
                return m.group(1) + body2 + m.group(3)
            if "<declare-styleable" in new:
                new = STYLEABLE_RE.sub(fix_styleable, new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
    return report


# ---------- R.txt / R.java ----------
def parse_rtxt(path):
    """Returns list of (type, kind, name, value) with kind 'int' or 'int[]'."""
    out = []
    if not os.path.exists(path):
        return out
    for line in open(path, encoding="utf-8"):
        line = line.strip()
        if not line:
            continue
        parts = line.split(" ", 3)
        if len(parts) < 3:
            continue
        kind, rtype, name = parts[0], parts[1], parts[2]
        value = parts[3] if len(parts) > 3 else ""
        out.append((rtype, kind, name, value))
    return out


def write_r_java(gen_dir, package, entries, final_ids, missing):
    """entries: (type, kind, name) the library wants; final_ids: {(type, name): (kind, value)}."""
    by_type = {}
    for rtype, kind, name in entries:
        key = (rtype, name)
        if key in final_ids:
            k, v = final_ids[key]
        else:
            missing.append(package + ".R." + rtype + "." + name)
            k, v = kind, ("{ }" if kind == "int[]" else "0")
        by_type.setdefault(rtype, {})[name] = (k, v)
    lines = ["/* Generated by tools/android_prepare.py from the AAR's R.txt. Do not edit. */",
             "package %s;" % package, "", "public final class R {", "  private R() {}"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        lines.append("    private %s() {}" % rtype)
        for name, (k, v) in sorted(by_type[rtype].items()):
            if k == "int[]":
                v = v.strip()
                if not v.startswith("{"):
                    v = "{ " + v + " }"
                lines.append("    public static int[] %s = %s;" % (name, v))
            else:
                lines.append("    public static int %s = %s;" % (name, v))
        lines.append("  }")
    lines.append("}")
    out = os.path.join(gen_dir, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def ensure_aapt(aapt, framework_res):
    """Debian's aapt + android-framework-res; installs them with apt-get when missing and root."""
    if shutil.which(aapt) and os.path.exists(framework_res):
        return
    if os.environ.get("ANDROID_PREPARE_NO_APT") != "1" and hasattr(os, "geteuid") \
            and os.geteuid() == 0 and shutil.which("apt-get"):
        log("aapt or framework-res.apk missing: apt-get install aapt android-framework-res")
        env = dict(os.environ, DEBIAN_FRONTEND="noninteractive")
        subprocess.run(["apt-get", "update", "-q"], check=False, env=env,
                       stdout=subprocess.DEVNULL)
        subprocess.run(["apt-get", "install", "-y", "-q", "aapt", "android-framework-res"],
                       check=True, env=env, stdout=subprocess.DEVNULL)
    if not (shutil.which(aapt) and os.path.exists(framework_res)):
        sys.exit("need Debian's aapt and android-framework-res: "
                 "sudo apt-get install -y aapt android-framework-res")


def main():
    global AAPT, FRAMEWORK_RES
    ap = argparse.ArgumentParser()
    ap.add_argument("--basedir", required=True)
    ap.add_argument("--build", required=True)
    ap.add_argument("--package", required=True, help="app package (R class of the app)")
    ap.add_argument("--manifest", default="src/main/AndroidManifest.xml")
    ap.add_argument("--res", default="src/main/res")
    ap.add_argument("--assets", default="src/main/assets")
    ap.add_argument("--aapt", default=os.environ.get("AAPT", "aapt"))
    ap.add_argument("--framework-res", default="/usr/share/android-framework-res/framework-res.apk")
    a = ap.parse_args()

    t0 = time.time()
    AAPT, FRAMEWORK_RES = a.aapt, a.framework_res
    ensure_aapt(a.aapt, a.framework_res)
    base, build = os.path.abspath(a.basedir), os.path.abspath(a.build)
    aar_dir = os.path.join(build, "aar")
    main_aars = read_list(os.path.join(aar_dir, "main-aars.txt"))
    all_aars = read_list(os.path.join(aar_dir, "all-aars.txt"))
    main_set = set(main_aars)
    classes_dir = os.path.join(build, "classes")
    test_classes_dir = os.path.join(build, "test-classes")
    android_dir = os.path.join(build, "android")
    gen_dir = os.path.join(build, "generated-sources", "r")
    for d in (classes_dir, test_classes_dir, android_dir):
        os.makedirs(d, exist_ok=True)
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)

    libs = []  # (name, package, res_dir or None, rtxt path or None, is_main)
    merged_assets = os.path.join(android_dir, "assets")
    shutil.rmtree(merged_assets, ignore_errors=True)
    app_assets = os.path.join(base, a.assets)
    if os.path.isdir(app_assets):
        shutil.copytree(app_assets, merged_assets)
    else:
        os.makedirs(merged_assets)

    script_sig = hashlib.sha1(open(os.path.abspath(__file__), "rb").read()).hexdigest()
    compat_attrs = set()
    for aar in all_aars:
        is_main = aar in main_set
        name = os.path.basename(aar)[:-4] if aar.endswith(".aar") else os.path.basename(aar)
        lib_dir = os.path.join(aar_dir, name)
        stamp = os.path.join(lib_dir, ".stamp")
        sig = hashlib.sha1((aar + str(os.path.getmtime(aar)) + script_sig).encode()).hexdigest()
        fresh = not (os.path.exists(stamp) and open(stamp).read() == sig)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            pkg = manifest_package(z.read("AndroidManifest.xml")) if "AndroidManifest.xml" in names else None
            dest = classes_dir if is_main else test_classes_dir
            for n in names:
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    explode_jar_bytes(z.read(n), dest)
            if fresh:
                shutil.rmtree(lib_dir, ignore_errors=True)
                os.makedirs(lib_dir)
                for n in names:
                    if (n.startswith("res/") or n == "R.txt") and not n.endswith("/"):
                        z.extract(n, lib_dir)
                    elif n.startswith("assets/") and not n.endswith("/"):
                        z.extract(n, lib_dir)
        res_dir = os.path.join(lib_dir, "res")
        compat_file = os.path.join(lib_dir, "compat-attrs.txt")
        if fresh and os.path.isdir(res_dir):
            rep = sanitize_res(res_dir)
            open(compat_file, "w").write("\n".join(sorted(rep["new_fw_attrs"])))
            changes = ", ".join("%s=%s" % (k, len(v) if isinstance(v, (set, list)) else v)
                                for k, v in rep.items() if v)
            if changes:
                log("%s: rewrote for aapt v1: %s%s" % (name, changes, (" (dropped " + ",".join(
                    rep["dropped_dirs"]) + ")") if rep["dropped_dirs"] else ""))
        if fresh:
            open(stamp, "w").write(sig)
        if os.path.exists(compat_file):
            compat_attrs.update(x for x in open(compat_file).read().split() if x)
        lib_assets = os.path.join(lib_dir, "assets")
        if os.path.isdir(lib_assets):
            shutil.copytree(lib_assets, merged_assets, dirs_exist_ok=True)
        has_res = os.path.isdir(res_dir) and any(os.scandir(res_dir))
        rtxt = os.path.join(lib_dir, "R.txt")
        libs.append((name, pkg, res_dir if has_res else None,
                     rtxt if os.path.exists(rtxt) else None, is_main))
    log("exploded %d AARs (%d main, %d test-only)" % (len(all_aars), len(main_aars),
                                                      len(all_aars) - len(main_aars)))

    # ---- aapt ----
    manifest = os.path.join(base, a.manifest)
    if not os.path.exists(manifest):
        sys.exit("no AndroidManifest.xml at " + manifest)
    app_res = os.path.join(base, a.res)
    apk = os.path.join(android_dir, "resources.ap_")
    cmd = [a.aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", a.framework_res, "-J", gen_dir,
           "--output-text-symbols", android_dir, "-F", apk]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    # test-only AARs (androidx.test:monitor, ...) don't go into the app's resources
    for name, pkg, res_dir, rtxt, is_main in libs:
        if res_dir and is_main:
            cmd += ["-S", res_dir]
    if compat_attrs:
        # local stand-ins for framework attrs newer than framework-res.apk (see sanitize_res, 7.)
        compat_res = os.path.join(android_dir, "compat-res")
        shutil.rmtree(compat_res, ignore_errors=True)
        os.makedirs(os.path.join(compat_res, "values"))
        with open(os.path.join(compat_res, "values", "compat_attrs.xml"), "w") as f:
            f.write("<resources>\n%s</resources>\n" % "".join(
                '  <attr name="android_%s" format="float"/>\n' % x for x in sorted(compat_attrs)))
        cmd += ["-S", compat_res]
    if os.listdir(merged_assets):
        cmd += ["-A", merged_assets]
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout)
        sys.stderr.write("\naapt failed (exit %d): %s\n" % (r.returncode, " ".join(cmd)))
        sys.exit(1)
    warn = [l for l in r.stdout.splitlines() if l.strip()]
    if warn:
        log("aapt said %d lines (first: %s)" % (len(warn), warn[0][:200]))

    # ---- library R classes from each AAR's R.txt ----
    final_ids = {}
    for rtype, kind, name, value in parse_rtxt(os.path.join(android_dir, "R.txt")):
        final_ids[(rtype, name)] = (kind, value)
    missing = []
    wanted = {}  # package -> {(type, kind, name)}; AARs sharing a package get one merged R
    for name, pkg, res_dir, rtxt, is_main in libs:
        if pkg and pkg != a.package and rtxt and is_main:
            wanted.setdefault(pkg, set()).update((t, k, n) for (t, k, n, v) in parse_rtxt(rtxt))
    for pkg, entries in sorted(wanted.items()):
        if entries:
            write_r_java(gen_dir, pkg, sorted(entries), final_ids, missing)
    log("R classes: %s + %d library packages%s" % (a.package, len([e for e in wanted.values() if e]),
        ("; %d R.txt symbols absent from the final table (set to 0), e.g. %s" % (len(missing), missing[0]))
        if missing else ""))

    # ---- Robolectric test config ----
    cfg_dir = os.path.join(test_classes_dir, "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % merged_assets)
        f.write("android_custom_package=%s\n" % a.package)
    log("done in %.1fs" % (time.time() - t0))


if __name__ == "__main__":
    main()
