package bluej.debugmgr;

import bluej.debugger.Debugger;
import bluej.debugger.DebuggerObject;
import bluej.debugger.jdi.VMReference;
import bluej.debugmgr.objectbench.ObjectWrapper;
import bluej.pkgmgr.PkgMgrFrame;
import bluej.testmgr.record.InvokerRecord;
import bluej.utility.JavaNames;

import com.sun.jdi.InvocationException;
import com.sun.jdi.VMDisconnectedException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Evaluates an expression in the project's VM, off the event thread, and reports to a
 * {@link ResultWatcher} on the event thread. It writes a shell class into the project folder
 * whose constructor declares every bench object as a local variable and assigns the expression
 * to the shell's single field, compiles it, and runs it in the VM.
 */
public class Invoker
{
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Invoker");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger shellNumber = new AtomicInteger();

    private final PkgMgrFrame pmf;
    private final ObjectWrapper receiver;
    private final String expression;
    private final ResultWatcher watcher;

    /**
     * @param receiver the bench object that the expression is called on, or null for a
     *            free-standing expression
     * @param expression the expression, or the call text after "receiver."
     */
    public Invoker(PkgMgrFrame pmf, ObjectWrapper receiver, String expression, ResultWatcher watcher)
    {
        this.pmf = pmf;
        this.receiver = receiver;
        this.expression = expression;
        this.watcher = watcher;
    }

    /**
     * Evaluate the expression as a value of the given type ("void" for a statement).
     */
    public void doFreeFormInvocation(String type)
    {
        List<ObjectWrapper> bench = pmf.getObjectBench().getObjects();
        String shellCode = (receiver == null ? "" : receiver.getName() + ".") + renameBenchObjects(bench, expression, false);
        InvokerRecord ir = new InvokerRecord((receiver == null ? "" : receiver.getRecordName() + ".")
                + renameBenchObjects(bench, expression, true));
        String benchNames = bench.stream().map(ObjectWrapper::getName).filter(JavaNames::isIdentifier)
                .collect(Collectors.joining(","));
        File dir = pmf.getPackage().getPath();
        Debugger debugger = pmf.getPackage().getDebugger();
        String shellName = "__SHELL" + shellNumber.incrementAndGet();
        String source = makeShell(shellName, shellCode, type);
        watcher.beginCompile();
        worker.execute(() -> {
            File javaFile = new File(dir, shellName + ".java");
            try {
                Files.writeString(javaFile.toPath(), source, StandardCharsets.UTF_8);
                String error = compile(javaFile);
                if (error != null) {
                    SwingUtilities.invokeLater(() -> watcher.putError(error, ir));
                    return;
                }
                SwingUtilities.invokeLater(() -> watcher.beginExecution(ir));
                DebuggerObject result = debugger.runShell(shellName, benchNames);
                SwingUtilities.invokeLater(() -> watcher.putResult(result, shellName, ir));
            }
            catch (InvocationException ie) {
                SwingUtilities.invokeLater(() -> watcher.putException(debugger.getException(ie), ir));
            }
            catch (VMDisconnectedException vde) {
                SwingUtilities.invokeLater(() -> watcher.putVMTerminated(ir));
            }
            catch (IOException ioe) {
                SwingUtilities.invokeLater(() -> watcher.putError(ioe.getLocalizedMessage(), ir));
            }
            finally {
                javaFile.delete();
                new File(dir, shellName + ".class").delete();
            }
        });
    }

    /**
     * Write the bench objects in code by their record names (as recorded code names them) or
     * by their bench names (as shell code does); string and character literals stay.
     */
    public static String renameBenchObjects(List<ObjectWrapper> bench, String code, boolean toRecordNames)
    {
        for (ObjectWrapper ow : bench) {
            String from = toRecordNames ? ow.getName() : ow.getRecordName();
            String to = toRecordNames ? ow.getRecordName() : ow.getName();
            Matcher m = Pattern.compile("\"(\\\\.|[^\"\\\\])*\"|'(\\\\.|[^'\\\\])*'|(?<![\\w$.])"
                    + Pattern.quote(from) + "(?![\\w$])").matcher(code);
            StringBuilder renamed = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(renamed, Matcher.quoteReplacement(m.group().equals(from) ? to : m.group()));
            }
            code = m.appendTail(renamed).toString();
        }
        return code;
    }

    private String makeShell(String shellName, String code, String type)
    {
        boolean isVoid = "void".equals(type);
        StringBuilder shell = new StringBuilder("public class ").append(shellName).append("\n{\n");
        if (!isVoid) {
            shell.append("    public ").append(type).append(" __result;\n");
        }
        shell.append("    public ").append(shellName).append("() throws Throwable\n    {\n");
        for (ObjectWrapper ow : pmf.getObjectBench().getObjects()) {
            if (JavaNames.isIdentifier(ow.getName())) {
                shell.append("        ").append(ow.getTypeName()).append(" ").append(ow.getName())
                        .append(" = bluej.runtime.ExecServer.get(\"").append(ow.getName()).append("\");\n");
            }
        }
        shell.append(isVoid ? "        " + code + ";\n" : "        __result = (" + code + ");\n");
        return shell.append("    }\n}\n").toString();
    }

    /**
     * Compile the shell into the project folder.
     * 
     * @return the first error's message, or null if it compiled
     */
    private static String compile(File javaFile) throws IOException
    {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
            String dir = javaFile.getParent();
            List<String> options = List.of("-classpath", dir + File.pathSeparator + VMReference.getOwnClassPath(),
                    "-sourcepath", "", "-implicit:none", "-d", dir, "-proc:none", "-nowarn");
            boolean ok = compiler.getTask(null, files, diagnostics, options, null,
                    files.getJavaFileObjects(javaFile)).call();
            if (ok) {
                return null;
            }
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
                if (d.getKind() == Diagnostic.Kind.ERROR) {
                    return d.getMessage(null);
                }
            }
            return "Compile error";
        }
    }
}
