#!/usr/bin/env python3
"""Rewrites the EXCLUDES list of pom.xml: every file of the first commit under src/main/java that
tools/in-build.txt does not name (a line is a file or a folder ending in /) stays out of the build;
files added since are always in. Whole folders that stay out are written as one folder/** entry.
Usage (in the project folder): python3 tools/excludes.py
"""
import os
import re
import subprocess

ROOT = "src/main/java"
inc = [l.strip() for l in open("tools/in-build.txt") if l.strip() and not l.startswith("#")]


def included(path):
    return any(path == i or (i.endswith("/") and path.startswith(i)) for i in inc)


first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True,
                       text=True, check=True).stdout.split()[-1]
tracked = subprocess.run(["git", "ls-tree", "-r", "--name-only", first, ROOT], capture_output=True,
                         text=True, check=True).stdout.split("\n")
files = sorted(f[len(ROOT) + 1:] for f in tracked if f and os.path.exists(f))
# files added since the first commit: a folder holding one is never collapsed into folder/**
added = {os.path.relpath(os.path.join(r, n), ROOT) for r, _, ns in os.walk(ROOT) for n in ns} - set(files)
out = [f for f in files if not included(f)]
# collapse folders all of whose files (at any depth) are out
entries = set(out)
dirs = sorted({os.path.dirname(f) for f in out if "/" in f}, key=lambda d: d.count("/"))
for d in dirs:
    under = [f for f in files if f.startswith(d + "/")]
    if under and all(f in entries for f in under) and not any(f.startswith(d + "/") for f in added) and not any(e.endswith("/**") and d.startswith(e[:-2]) for e in entries):
        entries = {e for e in entries if not e.startswith(d + "/")} | {d + "/**"}
xml = "".join("                    <exclude>%s</exclude>\n" % e for e in sorted(entries))
pom = open("pom.xml").read()
pom = re.sub(r"(<!-- EXCLUDES -->\n)(.*?)(\s*</excludes>)", lambda m: m.group(1) + xml.rstrip("\n") + m.group(3), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print("%d files out of the build, %d in; %d exclude entries" % (len(out), len(files) - len(out), len(entries)))
