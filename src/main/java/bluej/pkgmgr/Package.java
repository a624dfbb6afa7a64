package bluej.pkgmgr;

import bluej.Config;
import bluej.compiler.KopenogramTreeVisitor;
import bluej.debugger.Debugger;
import bluej.debugger.jdi.VMReference;
import bluej.pkgmgr.target.ClassTarget;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.JavacTask;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * A package: the Java sources of a project folder (default package), a class target each.
 */
public class Package
{
    private final Project project;
    private final File dir;
    private final List<ClassTarget> targets = new ArrayList<>();
    private PkgMgrFrame frame;

    /**
     * Open the package of a folder: a class target for each Java source in it, with the role
     * that the folder's package.properties gives ("Name.role=CrateTarget").
     */
    public Package(Project project, File dir)
    {
        this.project = project;
        this.dir = dir;
        Properties props = new Properties();
        File propsFile = new File(dir, "package.properties");
        if (propsFile.exists()) {
            try (Reader in = new FileReader(propsFile, StandardCharsets.UTF_8)) {
                props.load(in);
            }
            catch (IOException e) {
                // no roles
            }
        }
        String[] files = dir.list((d, name) -> name.endsWith(".java") && !name.startsWith("__SHELL"));
        Arrays.sort(files);
        for (String file : files) {
            String name = file.substring(0, file.length() - ".java".length());
            targets.add(new ClassTarget(this, name, props.getProperty(name + ".role")));
        }
    }

    /**
     * The package folder.
     */
    public File getPath()
    {
        return dir;
    }

    /**
     * The project that holds the package.
     */
    public Project getProject()
    {
        return project;
    }

    /**
     * The window that shows the package, or null.
     */
    public PkgMgrFrame getFrame()
    {
        return frame;
    }

    void setFrame(PkgMgrFrame frame)
    {
        this.frame = frame;
    }

    /**
     * The project's VM.
     */
    public Debugger getDebugger()
    {
        return project.getDebugger();
    }

    /**
     * The package's id, which names its scope in the VM.
     */
    public String getId()
    {
        return dir.getPath();
    }

    /**
     * The package's classes, in a new list each call.
     */
    public List<ClassTarget> getClassTargets()
    {
        return new ArrayList<>(targets);
    }

    /**
     * The classes whose source imports JUnit.
     */
    public List<ClassTarget> getTestTargets()
    {
        List<ClassTarget> tests = new ArrayList<>();
        for (ClassTarget t : targets) {
            if (t.getEditor().getText().contains("import org.junit")) {
                tests.add(t);
            }
        }
        return tests;
    }

    /**
     * Save the open editors and compile every class of the package into its folder. The
     * Kopenogram model is built from the parsed sources, and the new classes become visible to
     * the class targets. The status line shows the first error or that all compiled.
     * 
     * @return whether all compiled
     */
    public boolean compile()
    {
        List<File> sources = new ArrayList<>();
        for (ClassTarget t : targets) {
            try {
                t.saveEditor();
            }
            catch (IOException ioe) {
                PkgMgrFrame.showMessageWithText(this, "generic-file-save-error", ioe.getLocalizedMessage());
            }
            sources.add(t.getSourceFile());
        }
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        boolean ok;
        try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
            List<String> options = List.of("-classpath", dir.getPath() + File.pathSeparator + VMReference.getOwnClassPath(),
                    "-d", dir.getPath(), "-g", "-proc:none", "-implicit:none");
            JavacTask task = (JavacTask) compiler.getTask(null, files, diagnostics, options, null,
                    files.getJavaFileObjectsFromFiles(sources));
            for (CompilationUnitTree unit : task.parse()) {
                try {
                    new KopenogramTreeVisitor().scan(unit, null);
                }
                catch (RuntimeException e) {
                    // a construct that the Kopenogram model does not handle: no model for the rest
                }
                for (Tree type : unit.getTypeDecls()) {
                    if (type instanceof ClassTree) {
                        markInterface((ClassTree) type);
                    }
                }
            }
            task.generate();
            ok = diagnostics.getDiagnostics().stream().noneMatch(d -> d.getKind() == Diagnostic.Kind.ERROR);
        }
        catch (IOException | IllegalStateException e) {
            ok = false;
        }
        String status = Config.getString("pkgmgr.compile.done");
        for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
            if (d.getKind() == Diagnostic.Kind.ERROR) {
                status = new File(d.getSource().getName()).getName() + ":" + d.getLineNumber() + ": "
                        + d.getMessage(null);
                break;
            }
        }
        project.removeLocalClassLoader();
        if (frame != null) {
            frame.setStatus(status);
            frame.repaint();
        }
        return ok;
    }

    private void markInterface(ClassTree type)
    {
        for (ClassTarget t : targets) {
            if (type.getSimpleName().contentEquals(t.getBaseName())) {
                t.setInterface(type.getKind() == Tree.Kind.INTERFACE);
            }
        }
    }
}
