#!/usr/bin/env python3
# Recomputes pom.xml's exclude list (EXCLUDES-BEGIN/END): the largest set of src/main/java files that compiles
# with all it uses (javac without -sourcepath), as a fixed point. Files in DUPLICATES-BEGIN/END stay out.
# Run from the project root after `mvn -B generate-sources org.jetbrains.kotlin:kotlin-maven-plugin:2.2.10:compile@compile`
# and `cp -r target/classes target/lib-classes` (the AARs' and Kotlin's classes) and
# `mvn -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile`.
import subprocess, re, os, sys, glob
root=os.environ.get('ROOT',os.getcwd())
os.chdir(root)
cp=[p for p in open(os.path.join(root,'target/cp.txt')).read().strip().split(':') if not p.endswith('.aar')]
m2=os.path.expanduser('~/.m2/repository')
cp.append(m2+'/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')
cp.append(os.environ.get('AARCLASSES',os.path.join(root,'target/lib-classes')))
lombok=m2+'/org/projectlombok/lombok/1.18.30/lombok-1.18.30.jar'
allsrc=sorted(glob.glob('src/main/java/**/*.java',recursive=True))
split=re.compile(r'\.\d+\.java$')
inc=[f for f in allsrc if not split.search(f)]
fixed=sorted(glob.glob('stubs/**/*.java',recursive=True))+sorted(glob.glob('target/generated-sources/aapt/**/*.java',recursive=True))
pomtxt=open('pom.xml').read()
dup=re.search(r'<!-- DUPLICATES-BEGIN -->(.*?)<!-- DUPLICATES-END -->',pomtxt,re.S)
extra=sys.argv[1:]+(['src/main/java/'+x.replace('?','$') for x in re.findall(r'<exclude>([^<]+)</exclude>',dup.group(1))] if dup else [])  # files forced out
inc=[f for f in inc if f not in extra]
rnd=0
while True:
    rnd+=1
    open(os.path.join(root,'target/excl-srcs.txt'),'w').write('\n'.join(inc+fixed)+'\n')
    out=os.path.join(root,'target/excl-out'); subprocess.run(['rm','-rf',out]); os.makedirs(out)
    r=subprocess.run(['javac','-J-Xmx12g','-J-Xss16m','-encoding','UTF-8','-nowarn','-implicit:none','-proc:full','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW',
        '-processorpath',lombok,'-cp',':'.join(cp+[lombok]),'-d',out,'@'+os.path.join(root,'target/excl-srcs.txt')],capture_output=True,text=True)
    log=r.stdout+r.stderr
    open(os.path.join(root,'target/excl.log'),'w').write(log)
    bad=set()
    for l in log.splitlines():
        mm=re.match(r'^(\S+\.java):\d+: error',l)
        if mm: bad.add(os.path.relpath(mm.group(1),root))
    other=[l for l in log.splitlines() if 'error:' in l and not re.match(r'^(\S+\.java):\d+: error',l)]
    badfixed=[f for f in bad if f not in inc]
    print(f'round {rnd}: {len(inc)} included, {len(bad)} with errors, rc={r.returncode}', flush=True)
    if badfixed: print('errors in stubs/generated:', badfixed[:20]); 
    if other: print('file-less errors:', other[:10])
    if not bad and r.returncode==0: break
    if not bad: print(log[-3000:]); break
    inc=[f for f in inc if f not in bad]
excl=[f[len('src/main/java/'):] for f in allsrc if f not in inc and f not in extra]
print(f'{len(inc)} compile, {len(excl)} excluded')
pom=open('pom.xml').read()
body='\n'.join(f'            <exclude>{e.replace("$","?")}</exclude>' for e in excl)
pom=re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)',lambda m:m.group(1)+body+m.group(2),pom,flags=re.S)
open('pom.xml','w').write(pom)
