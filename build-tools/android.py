#!/usr/bin/env python3
"""The Android build steps Maven has no plugin for, called by libs/pom.xml and app/pom.xml.

  android.py aars LIBS_TARGET
      unzips each AAR of LIBS_TARGET/aar-files to LIBS_TARGET/aar/<group.artifact>/ and merges its classes.jar and
      libs/*.jar into LIBS_TARGET/classes.
  android.py res APP_TARGET ROOT PACKAGE
      links ROOT/src/main's manifest, res and assets with every AAR's res by Debian's aapt (v1) into
      APP_TARGET/resources.ap_, writes the app's R.java to APP_TARGET/generated-sources/r, one small R per
      library package to APP_TARGET/generated-sources/r-libs, and Robolectric's test_config.properties.
"""
import os, re, shutil, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def aars(target):
    src, out = os.path.join(target, "aar-files"), os.path.join(target, "aar")
    shutil.rmtree(out, ignore_errors=True)
    for f in sorted(os.listdir(src)):
        d = os.path.join(out, f[:-4])
        zipfile.ZipFile(os.path.join(src, f)).extractall(d)
        jars = [os.path.join(d, "classes.jar")]
        if os.path.isdir(os.path.join(d, "libs")):
            jars += [os.path.join(d, "libs", j) for j in os.listdir(os.path.join(d, "libs")) if j.endswith(".jar")]
        for j in jars:
            if os.path.isfile(j):
                zipfile.ZipFile(j).extractall(os.path.join(target, "classes"))


def fix_res(res):
    """aapt v1 rejects some things written for aapt2; rewrite them in the unzipped AAR's res."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:  # symbols of API 30+ that the framework res (API 29) lacks
            shutil.rmtree(os.path.join(res, d))
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith(".xml"):
                continue
            t = s = open(p, encoding="utf-8").read()
            if d.startswith("values"):
                t = re.sub(r"<id (name=\"[^\"]*\")\s*/>", r'<item type="id" \1/>', t)
                t = re.sub(r"<id (name=\"[^\"]*\")>([^<]*)</id>", r'<item type="id" \1>\2</item>', t)
                t = re.sub(r"<attr [^>]*name=\"android:[^>]*>", lambda m: re.sub(r"\s*format=\"[^\"]*\"", "", m.group(0)), t)
                for name in re.findall(r"<dimen name=\"([^\"]*)\">[-\d.]+%</dimen>", t):
                    t = re.sub(r"<dimen name=\"%s\">([^<]*)</dimen>" % name, r'<item name="%s" type="fraction">\1</item>' % name, t)
                    t = t.replace("@dimen/%s<" % name, "@fraction/%s<" % name)
            elif d.startswith("layout"):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, "w", encoding="utf-8").write(t)


def symbols(path):
    """R.txt lines as {(type, name): (javatype, value)}, in order."""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_r(gen, package, syms):
    by_type = {}
    for (t, name), (jt, v) in syms.items():
        by_type.setdefault(t, []).append("    public static final %s %s = %s;" % (jt, name, v))
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for t, lines in by_type.items():
            f.write("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(lines)))
        f.write("}\n")


def res(target, root, package):
    main = os.path.join(root, "src", "main")
    aar_dir = os.path.join(root, "libs", "target", "aar")
    work = os.path.join(target, "aapt")
    shutil.rmtree(work, ignore_errors=True)
    libs = []  # (package, R.txt, res copy)
    for name in sorted(os.listdir(aar_dir)):
        d = os.path.join(aar_dir, name)
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        r = os.path.join(work, "res", name)
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            shutil.copytree(os.path.join(d, "res"), r)
            fix_res(r)
        else:
            r = None
        libs.append((pkg, os.path.join(d, "R.txt"), r))
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(main, "AndroidManifest.xml"), "-S", os.path.join(main, "res")]
    for _, _, r in libs:
        if r:
            cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", work, "-F", os.path.join(target, "resources.ap_")]
    if os.path.isdir(os.path.join(main, "assets")):
        cmd += ["-A", os.path.join(main, "assets")]
    code = os.spawnvp(os.P_WAIT, cmd[0], cmd)
    if code:
        sys.exit("aapt failed (%d)" % code)
    final = symbols(os.path.join(work, "R.txt"))
    gen_libs = os.path.join(target, "generated-sources", "r-libs")
    shutil.rmtree(gen_libs, ignore_errors=True)
    done = {package}
    for pkg, rtxt, _ in libs:
        if pkg in done or not os.path.isfile(rtxt):
            continue
        done.add(pkg)
        syms = {}
        for key, (jt, v) in symbols(rtxt).items():
            if key in final:
                syms[key] = final[key]
            elif jt == "int" and key[0] != "styleable":
                syms[key] = (jt, "0")
        write_r(gen_libs, pkg, syms)
    conf = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_merged_resources=%s\nandroid_merged_assets=%s\n"
                "android_resource_apk=%s\nandroid_custom_package=%s\n" % (
                    os.path.join(main, "AndroidManifest.xml"), os.path.join(main, "res"),
                    os.path.join(main, "assets"), os.path.join(target, "resources.ap_"), package))


if __name__ == "__main__":
    if sys.argv[1] == "aars":
        aars(os.path.abspath(sys.argv[2]))
    else:
        res(os.path.abspath(sys.argv[2]), os.path.abspath(sys.argv[3]), sys.argv[4])
