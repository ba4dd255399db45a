#!/usr/bin/env python3
# Pins the ids of the hand-written R classes in res/values/public.xml (only names the resources define),
# swaps the stubs' attr (0x7f04 -> 0x7f01) and anim (0x7f01 -> 0x7f04) type bytes (Debian's aapt puts attr at 0x01),
# and adds the names the code reads from a stub that the stub lacks (res-stub-gaps.txt), with new ids.
# Run from the project root after `mvn -B generate-sources` (it reads target/generated-sources/aapt/com/alsarel/printer/R.java,
# the whole table), then run generate-sources again. Re-runnable: the swap is done once (a marker line in each stub).
import re, os, glob, sys, subprocess
STUBS=['src/main/java/com/talranex/resources/R.java','src/main/java/com/galnotra/android/base_lib/R.java','src/main/java/com/galnotra/android/image/R.java',
 'src/main/java/com/galnotra/android/zhprint/R.java','src/main/java/com/alsarel/blelibrary/R.java','src/main/java/com/king/camera/scan/R.java','src/main/java/androidx/recyclerview/R.java']
def parse(src):
    out=[]; typ=None
    for l in src.split('\n'):
        m=re.search(r'static final class (\w+)',l)
        if m: typ=m.group(1); continue
        m=re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;',l)
        if m and typ!='styleable': out.append((typ,m.group(1),int(m.group(2),0)))
    return out
# 1. swap attr/anim type bytes in the stubs (once)
def swap(src):
    def fix(m):
        v=int(m.group(0),16)
        if v>>16==0x7f04: v=(0x7f01<<16)|(v&0xffff)
        elif v>>16==0x7f01: v=(0x7f04<<16)|(v&0xffff)
        return f'0x{v:08x}'
    return re.sub(r'0x7f0[14][0-9a-fA-F]{4}',fix,src)
marker='// attr ids at type 0x01 and anim at 0x04, as Debian\'s aapt lays them out'
for f in STUBS:
    s=open(f).read()
    if marker in s: continue
    # decimal literals of attr/anim types to hex first
    s=re.sub(r'(?<![\w.])(21[0-9]{8})(?![\w.])',lambda m:('0x%08x'%int(m.group(1))) if int(m.group(1))>>16 in (0x7f01,0x7f04) else m.group(1),s)
    s=swap(s)
    s=s.replace('public final class R {','public final class R {\n    '+marker,1)
    open(f,'w').write(s)
# 2. stub gaps
gaps={}
cur=None
for l in open(sys.argv[1] if len(sys.argv) > 1 else '../shared/gaps/res-stub-gaps.txt'):
    m=re.match(r'^## (\S+)\.R',l)
    if m: cur=m.group(1); continue
    m=re.match(r'^(\w+)\.(\w+)\t',l)
    if m and cur: gaps.setdefault(cur,[]).append((m.group(1),m.group(2)))
allv={}
for f in STUBS:
    for t,n,v in parse(open(f).read()): allv.setdefault(t,{})[n]=v
for pkg,items in gaps.items():
    f='src/main/java/'+pkg.replace('.','/')+'/R.java'
    s=open(f).read(); have={(t,n) for t,n,v in parse(s)}
    for t,n in items:
        if (t,n) in have: continue
        v=allv.get(t,{}).get(n)
        if v is None:
            used=set(x for vv in allv.values() for x in vv.values())
            base=max(allv[t].values())+1
            while base in used: base+=1
            v=base; allv[t][n]=v
        line=f'        public static final int {n} = 0x{v:08x};'
        m=re.search(r'(static final class '+t+r'\s*\{[^\n]*\n)',s)
        if m: s=s[:m.end()]+line+'\n'+s[m.end():]
        else: s=s.replace('public final class R {','public final class R {\n    public static final class '+t+' {\n'+line+'\n    }',1)
        have.add((t,n))
    open(f,'w').write(s)
# 3. public.xml for the names the table defines
gen=open('target/generated-sources/aapt/com/alsarel/printer/R.java').read()
defined=set((t,n) for t,n,v in parse(gen))
pins={}
for f in STUBS:
    for t,n,v in parse(open(f).read()):
        if (t,n) in defined: pins[(t,n)]=v
# styles whose resource names hold dots
dotted={}
for f in glob.glob('src/main/res/values*/*.xml'):
    for n in re.findall(r'<style name="([^"]+)"',open(f).read()): dotted[n.replace('.','_')]=n
# ids that only layouts declare (@+id) must stand in values too to be public: they join the end of ids.xml
declared=set()
for f in glob.glob('src/main/res/values*/*.xml'):
    declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"',open(f).read()))
    declared.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"',open(f).read()))
ids=open('src/main/res/values/ids.xml').read()
add=''.join(f'    <item type="id" name="{n}"/>\n' for (t,n) in sorted(pins) if t=='id' and n not in declared)
open('src/main/res/values/ids.xml','w').write(ids.replace('</resources>',add+'</resources>'))
byid={}
for k,v in pins.items():
    if v in byid and byid[v]!=k: print('CLASH',k,byid[v],hex(v))
    byid[v]=k
with open('src/main/res/values/public.xml','w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Ids of the hand-written R classes in the tree (com.talranex.resources.R and the others): they keep their values.\n     attr is at type 0x01 and anim at 0x04 here (Debian\'s aapt puts attr first). -->\n<resources>\n')
    for (t,n),v in sorted(pins.items(),key=lambda x:x[1]):
        o.write(f'    <public type="{t}" name="{dotted.get(n, n) if t == "style" else n}" id="0x{v:08x}"/>\n')
    o.write('</resources>\n')
print(len(pins),'pinned;', sum(len(v) for v in gaps.values()),'gap names')
