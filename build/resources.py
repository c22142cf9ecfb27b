#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources): unpacks the AARs' classes onto the class path, compiles
and links every resource with aapt2 into target/app.ap_ while keeping the ids of the committed R classes, writes
the libraries' R classes and tells Robolectric where the linked resources are."""
import glob, os, re, shutil, subprocess, sys, zipfile

T = "target"
FW = "/usr/share/android-framework-res/framework-res.apk"
COMMITTED = ["src/main/java/com/minovik/ivs/R.java", "src/main/java/com/minovik/lib/base/R.java"]


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("%s failed:\n%s%s" % (cmd[0] + " " + cmd[1], r.stdout, r.stderr))


def unpack(aar, classes):
    """Unzips one AAR, puts its jars' classes under classes/, compiles its res; gives (flat zip, package)."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aar", name)
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    flat = out + ".flat.zip"
    if os.path.isdir(res) and os.listdir(res):
        if not os.path.exists(flat):
            run("aapt2", "compile", "--dir", res, "-o", flat)
        return flat, package
    return None, package


def committed_ids():
    ids = {}
    for path in COMMITTED:
        kind = None
        for line in open(path, encoding="utf-8"):
            m = re.search(r"class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
            if m and kind != "styleable":
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def main():
    classes = os.path.join(T, "classes")
    libs, packages = [], []
    aars = sorted(glob.glob(os.path.join(T, "aars", "*.aar")))
    for aar in aars:
        flat, package = unpack(aar, classes)
        if flat:
            libs.append(flat)
            packages.append(package)
    main_names = {os.path.basename(a) for a in aars}
    for aar in sorted(glob.glob(os.path.join(T, "test-aars", "*.aar"))):
        if os.path.basename(aar) not in main_names:
            unpack(aar, os.path.join(T, "test-classes"))

    app = os.path.join(T, "res-app.zip")
    run("aapt2", "compile", "--dir", "src/main/res", "-o", app)

    ids = committed_ids()
    stable = os.path.join(T, "stable-ids.txt")
    with open(stable, "w") as f:
        for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
            f.write("com.minovik.ivs:%s/%s = 0x%08x\n" % (kind, name, value))

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(T, "R.txt")
    cmd = ["aapt2", "link", "-o", os.path.join(T, "app.ap_"), "-I", FW, "--manifest", "src/main/AndroidManifest.xml",
           "--auto-add-overlay", "--stable-ids", stable, "--java", gen, "--output-text-symbols", symbols,
           "--extra-packages", ":".join(sorted(set(packages)))]
    for lib in libs:
        cmd += ["-R", lib]
    cmd += ["-R", app]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    run(*cmd)
    os.remove(os.path.join(gen, "com", "minovik", "ivs", "R.java"))

    linked = {}
    for line in open(symbols):
        parts = line.split()
        if parts[0] == "int" and parts[1] != "styleable":
            linked[(parts[1], parts[2])] = int(parts[3], 0)
    wrong = ["%s/%s: 0x%08x, committed 0x%08x" % (k[0], k[1], linked[k], v)
             for k, v in ids.items() if k in linked and linked[k] != v]
    if wrong:
        sys.exit("resource ids differ from the committed R:\n" + "\n".join(wrong))

    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(T, "app.ap_")))


if __name__ == "__main__":
    main()
