"""Recomputes build-excludes.txt, the list of source files not yet in the build.
Usage (from a checkout, after `mvn -B -q generate-sources` has made target/classes and R):
   python3 tools/build-excludes.py START_LIST [extra source dirs, e.g. $PWD/stubs]
Compiles src/main/java less START_LIST with kotlinc then javac, drops every file with an error,
repeats until all compile. Result: target/fix/excl.txt (the honest exclude list); logs target/fix/k*.log, j*.log.
If pom dependencies changed, first: mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt"""
import os, re, subprocess, sys, glob
ROOT=os.getcwd()
FIX=ROOT+'/target/fix'; os.makedirs(FIX,exist_ok=True)
SRC=ROOT+'/src/main/java'
M2R=os.path.expanduser('~/.m2/repository')
def newest(pattern): return sorted(glob.glob(M2R+'/'+pattern))[-1]
KCP=':'.join([newest('org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.21/*.jar'), newest('org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar'),
    newest('org/jetbrains/kotlin/kotlin-script-runtime/2.2.21/*.jar'), newest('org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.21/*.jar'),
    newest('org/jetbrains/intellij/deps/trove4j/*/*.jar'), newest('org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.1/*.jar'),
    newest('org/jetbrains/annotations/23.0.0/*.jar'), newest('org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar')])
if not os.path.exists(ROOT+'/target/cp.txt'):
    subprocess.run(['mvn','-B','-q','dependency:build-classpath','-Dmdep.outputFile=target/cp.txt'],cwd=ROOT,check=True)
CP=open(ROOT+'/target/cp.txt').read().strip()
ALL=glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/*/*.jar'))[0]
CLASSES=ROOT+'/target/classes'
RDIR=ROOT+'/target/generated-sources/aapt'
M2=os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin')
PLUG=[f'{M2}/kotlin-compose-compiler-plugin-embeddable/2.2.21/kotlin-compose-compiler-plugin-embeddable-2.2.21.jar', f'{M2}/kotlin-parcelize-compiler/2.2.21/kotlin-parcelize-compiler-2.2.21.jar']
excl=set(l.strip() for l in open(sys.argv[1]) if l.strip())
allfiles=sorted(os.path.relpath(os.path.join(d,f),SRC) for d,_,fs in os.walk(SRC) for f in fs if f.endswith(('.kt','.java')))
extra=sys.argv[2:]  # extra source dirs (stubs)
def srcs(): return [f for f in allfiles if f not in excl]
def run_kotlin(files):
    out=FIX+'/kout'; subprocess.run(['rm','-rf',out])
    args=['java','-Xmx6g','-cp',KCP,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-nowarn','-Xnullability-annotations=@android.annotation:ignore','-no-stdlib','-no-reflect','-jvm-target','17','-d',out,
          '-cp',':'.join([CLASSES,CP,ALL])]+['-Xplugin='+p for p in PLUG]+['src/main/java/'+f for f in files]+[RDIR]+extra
    r=subprocess.run(args,capture_output=True,text=True,cwd=ROOT)
    return r.returncode, r.stdout+r.stderr
def run_java(files):
    out=FIX+'/jout'; subprocess.run(['rm','-rf',out]); os.makedirs(out)
    jf=['src/main/java/'+f for f in files if f.endswith('.java')]
    rj=[os.path.join(d,f) for d,_,fs in os.walk(RDIR) for f in fs]
    for e in extra: rj+= [os.path.join(d,f) for d,_,fs in os.walk(e) for f in fs if f.endswith('.java')]
    open(FIX+'/jfiles','w').write('\n'.join(jf+rj))
    r=subprocess.run(['javac','-proc:none','-nowarn','-Xmaxerrs','100000','-encoding','UTF-8','-d',out,'-cp',':'.join([FIX+'/kout',CLASSES,CP,ALL]),'@'+FIX+'/jfiles'],capture_output=True,text=True,cwd=ROOT)
    return r.returncode, r.stdout+r.stderr
it=0
while True:
    it+=1
    files=srcs()
    rc,out=run_kotlin(files)
    bad=set()
    for m in re.finditer(r'(?m)^(?:e: file://)?(?:'+re.escape(ROOT)+'/)?src/main/java/([^:]+\.(?:kt|java)):\d+:\d+: error', out):
        bad.add(m.group(1))
    for m in re.finditer(r'(?m)^e: file://(/work/main/src/main/java/[^:]+\.(?:kt|java))', out):
        bad.add(os.path.relpath(m.group(1),SRC))
    print(f'iter {it}: {len(files)} files, kotlin rc={rc}, bad={len(bad)}', flush=True)
    open(f'{FIX}/k{it}.log','w').write(out)
    if rc!=0 and not bad:
        print(out[-3000:]); break
    if bad:
        excl|=bad; continue
    rc,out=run_java(files)
    open(f'{FIX}/j{it}.log','w').write(out)
    bad=set()
    for m in re.finditer(r'(?m)^(?:'+re.escape(ROOT)+'/)?src/main/java/([^:]+\.java):\d+: error', out):
        bad.add(m.group(1))
    print(f'   java rc={rc}, bad={len(bad)}', flush=True)
    if rc!=0 and not bad:
        print(out[-3000:]); break
    if not bad: break
    excl|=bad
open(FIX+'/excl.txt','w').write('\n'.join(sorted(excl))+'\n')
print('excluded', len(excl), 'of', len(allfiles))
