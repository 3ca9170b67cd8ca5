#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources.

1. Unpacks the classes of every AAR dependency (listed by maven-dependency-plugin in target/aars.txt)
   into target/classes, or target/test-classes for test-scoped ones: Maven puts no AAR on a class path.
2. Runs Debian's aapt over src/main/res and every AAR's res: R.java for the app, one R class for each
   AAR package that has resources, and the resource package that Robolectric loads.
3. Writes com/android/tools/test_config.properties for Robolectric.
Usage: android.py <project dir> <target dir>
"""
import os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
work = os.path.join(target, "android")
os.makedirs(work, exist_ok=True)


def unpack_jar(jar, into):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith("/") or name.startswith("META-INF/") or name == "module-info.class":
                continue
            out = os.path.join(into, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(name) as src, open(out, "wb") as dst:
                shutil.copyfileobj(src, dst)


# 1. AARs
aars = []
for line in open(os.path.join(target, "aars.txt"), encoding="utf-8"):
    m = re.match(r"\s*([^:\s]+):([^:]+):aar:([^:]+):(\w+):(/\S+\.aar)", line)
    if m:
        aars.append(m.groups())

libs = []  # (package, res dir, R.txt)
for group, artifact, version, scope, path in sorted(aars):
    into = os.path.join(work, "aar", f"{group}.{artifact}")
    stamp = os.path.join(into, ".version")
    if not os.path.exists(stamp) or open(stamp).read() != version:
        shutil.rmtree(into, ignore_errors=True)
        with zipfile.ZipFile(path) as z:
            z.extractall(into)
        open(stamp, "w").write(version)
    classes = os.path.join(target, "test-classes" if scope == "test" else "classes")
    jars = [os.path.join(into, "classes.jar")]
    libdir = os.path.join(into, "libs")
    if os.path.isdir(libdir):
        jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            unpack_jar(jar, classes)
    res = os.path.join(into, "res")
    rtxt = os.path.join(into, "R.txt")
    manifest = open(os.path.join(into, "AndroidManifest.xml"), encoding="utf-8").read()
    pkg = re.search(r'package="([^"]+)"', manifest)
    if scope != "test" and pkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        libs.append((pkg.group(1), res if os.path.isdir(res) else None, rtxt))


# 2. aapt v1 reads older syntax only: rewrite a copy of each AAR's res.
def declared_pairs(text):
    return re.findall(r'<item (?:type="id" name="([\w.]+)"|name="([\w.]+)" type="id")', text)


def rewrite(src, dst):
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    macros, ids, declared = {}, set(), set()
    for root, _, files in os.walk(dst):
        for f in files:
            if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                text = open(os.path.join(root, f), encoding="utf-8").read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value
    for root, _, files in os.walk(dst):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            ids.update(re.findall(r'"@id/([\w.]+)"', new))
            if os.path.basename(root).startswith("values"):
                declared.update(sum(declared_pairs(new), ()))
            if new != text:
                open(p, "w", encoding="utf-8").write(new)
    # ids referenced before the layout that declares them
    os.makedirs(os.path.join(dst, "values"), exist_ok=True)
    with open(os.path.join(dst, "values", "forward_ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids - declared)) + "</resources>\n")


res_dirs = [os.path.join(base, "src/main/res")]
for pkg, res, _ in libs:
    if res:
        out = os.path.join(work, "res", pkg)
        rewrite(res, out)
        res_dirs.append(out)

# Framework resources newer than framework-res.apk (Android 10) that AARs name, pinned to their real ids.
newer = os.path.join(work, "android-newer.apk")
subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(base, "build-tools/android-newer/AndroidManifest.xml"),
                "-S", os.path.join(base, "build-tools/android-newer/res"), "-F", newer], check=True)

gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
rtxt = os.path.join(work, "R.txt")
apk = os.path.join(work, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-I", FRAMEWORK, "-I", newer,
       "-J", gen, "--output-text-symbols", work, "-F", apk]
for d in res_dirs:
    cmd += ["-S", d]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stderr)
    sys.exit(r.returncode)

# One R class for each AAR package, holding that AAR's names with the app's final values.
app = {}
for line in open(rtxt, encoding="utf-8"):
    kind, cls, name, value = line.rstrip("\n").split(" ", 3)
    app[(cls, name)] = (kind, value)
for pkg, _, lib_rtxt in libs:
    classes = {}
    for line in open(lib_rtxt, encoding="utf-8"):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in app:
            classes.setdefault(parts[1], []).append(parts[2])
    body = [f"package {pkg};", "", "public final class R {"]
    for cls, names in sorted(classes.items()):
        body.append(f"  public static final class {cls} {{")
        for name in names:
            kind, value = app[(cls, name)]
            body.append(f"    public static final {kind} {name} = {value};")
        body.append("  }")
    body.append("}")
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    if not os.path.exists(os.path.join(base, "src/main/java", *pkg.split("."), "R.java")):
        open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(body) + "\n")

# 3. Robolectric's configuration
cfg = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, "test_config.properties"), "w").write(f"android_resource_apk={apk}\n")
