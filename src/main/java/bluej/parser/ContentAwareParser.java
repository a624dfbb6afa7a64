package bluej.parser;

import bluej.debugger.gentype.GenTypeClass;
import bluej.parser.entity.TypeEntity;
import bluej.pkgmgr.target.ClassTarget;

import com.sun.source.tree.ArrayTypeTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.IdentifierTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.LineMap;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ParameterizedTypeTree;
import com.sun.source.tree.PrimitiveTypeTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.TypeParameterTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.Trees;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

/**
 * Parses the current text of a class (its editor's) and finds its members, their source spans
 * and the places where new members go.
 */
public class ContentAwareParser
{
    private final ClassTarget target;
    private String text;
    private CompilationUnitTree unit;
    private SourcePositions positions;
    private ClassTree classTree;

    public ContentAwareParser(ClassTarget target)
    {
        this.target = target;
        parse();
    }

    /**
     * Parse the editor's text again if it changed since the last parse, so that the answers
     * follow the text as it is when asked.
     */
    private void refresh()
    {
        if (!text.equals(target.getEditor().getText())) {
            parse();
        }
    }

    private void parse()
    {
        text = target.getEditor().getText();
        classTree = null;
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///" + target.getBaseName()
                + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors)
            {
                return text;
            }
        };
        JavacTask task = (JavacTask) compiler.getTask(null, null, d -> { }, null, null, List.of(source));
        try {
            for (CompilationUnitTree cu : task.parse()) {
                unit = cu;
            }
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
        positions = Trees.instance(task).getSourcePositions();
        for (Tree type : unit.getTypeDecls()) {
            if (type instanceof ClassTree
                    && ((ClassTree) type).getSimpleName().contentEquals(target.getBaseName())) {
                classTree = (ClassTree) type;
            }
        }
    }

    /**
     * Whether the class declares a field of this name.
     */
    public boolean isFieldDefined(String name)
    {
        return getFieldSpan(name) != null;
    }

    /**
     * Get the span of a field's whole declaration, from its modifiers to its ";", or null.
     */
    public SourceSpan getFieldSpan(String name)
    {
        for (Tree member : getMembers()) {
            if (member instanceof VariableTree && ((VariableTree) member).getName().contentEquals(name)) {
                return getSpan(member);
            }
        }
        return null;
    }

    /**
     * Get the location just after the "{" that opens the class body, or null.
     */
    public SourceLocation getInstanceFieldInsertLocation()
    {
        refresh();
        if (classTree == null) {
            return null;
        }
        long from = positions.getStartPosition(unit, classTree);
        for (Tree header : getHeaderParts()) {
            from = Math.max(from, positions.getEndPosition(unit, header));
        }
        int brace = text.indexOf('{', (int) from);
        return brace < 0 ? null : getLocation(brace + 1);
    }

    /**
     * Whether the class declares a method or constructor of this signature.
     */
    public boolean isMethodDefined(String signature)
    {
        return getMethodSpan(signature) != null;
    }

    /**
     * Get the span of a method or constructor of this signature, from its modifiers to its "}"
     * (or ";"), or null.
     */
    public SourceSpan getMethodSpan(String signature)
    {
        for (Tree member : getMembers()) {
            if (member instanceof MethodTree && getSignature((MethodTree) member).equals(signature)) {
                return getSpan(member);
            }
        }
        return null;
    }

    /**
     * Get the location of the "}" that closes the class body, or null.
     */
    public SourceLocation getInstanceMethodInsertLocation()
    {
        refresh();
        if (classTree == null) {
            return null;
        }
        long end = positions.getEndPosition(unit, classTree);
        return end <= 0 ? null : getLocation((int) end - 1);
    }

    /**
     * Find the class that a simple name names through the imports: single-type imports first,
     * then on-demand imports, tried by loading.
     * 
     * @return the type, or null if no import gives it
     */
    public TypeEntity findImportedClass(String simpleName)
    {
        refresh();
        if (unit == null) {
            return null;
        }
        for (ImportTree imp : unit.getImports()) {
            String name = imp.getQualifiedIdentifier().toString();
            if (!imp.isStatic() && name.endsWith("." + simpleName)) {
                String binary = loadableName(name);
                return new TypeEntity(new GenTypeClass(binary != null ? binary : name));
            }
        }
        for (ImportTree imp : unit.getImports()) {
            String name = imp.getQualifiedIdentifier().toString();
            if (!imp.isStatic() && name.endsWith(".*")) {
                String binary = loadableName(name.substring(0, name.length() - 1) + simpleName);
                if (binary != null) {
                    return new TypeEntity(new GenTypeClass(binary));
                }
            }
        }
        return null;
    }

    /**
     * Get the signature of a method as the views write it: "name(T1, T2)", generics erased.
     */
    private String getSignature(MethodTree method)
    {
        String name = method.getName().contentEquals("<init>") ? target.getBaseName() : method.getName().toString();
        StringBuilder signature = new StringBuilder(name).append("(");
        List<? extends VariableTree> params = method.getParameters();
        for (int i = 0; i < params.size(); i++) {
            signature.append(i > 0 ? ", " : "").append(resolveType(params.get(i).getType(), method));
        }
        return signature.append(")").toString();
    }

    /**
     * Write a type as Class.getTypeName() gives it.
     */
    private String resolveType(Tree type, MethodTree method)
    {
        if (type instanceof PrimitiveTypeTree) {
            return type.toString();
        }
        if (type instanceof ArrayTypeTree) {
            return resolveType(((ArrayTypeTree) type).getType(), method) + "[]";
        }
        if (type instanceof ParameterizedTypeTree) {
            return resolveType(((ParameterizedTypeTree) type).getType(), method);
        }
        if (!(type instanceof IdentifierTree)) {
            return type.toString();
        }
        String name = type.toString();
        List<TypeParameterTree> typeParams = new ArrayList<>(method.getTypeParameters());
        typeParams.addAll(classTree.getTypeParameters());
        for (TypeParameterTree tp : typeParams) {
            if (tp.getName().contentEquals(name)) {
                return tp.getBounds().isEmpty() ? "java.lang.Object" : resolveType(tp.getBounds().get(0), method);
            }
        }
        for (ImportTree imp : unit.getImports()) {
            if (!imp.isStatic() && imp.getQualifiedIdentifier().toString().endsWith("." + name)) {
                return findImportedClass(name).getClassType().classloaderName();
            }
        }
        File dir = target.getSourceFile().getParentFile();
        if (new File(dir, name + ".java").exists() || name.equals(target.getBaseName())) {
            return name;
        }
        if (loadableName("java.lang." + name) != null) {
            return "java.lang." + name;
        }
        TypeEntity imported = findImportedClass(name);
        return imported != null ? imported.getClassType().classloaderName() : name;
    }

    /**
     * Get the binary name of a class that a qualified name names, trying nested classes too, or
     * null if none loads.
     */
    private static String loadableName(String name)
    {
        String candidate = name;
        while (true) {
            try {
                return Class.forName(candidate, false, ContentAwareParser.class.getClassLoader()).getName();
            }
            catch (ClassNotFoundException | LinkageError e) {
                int dot = candidate.lastIndexOf('.');
                if (dot < 0) {
                    return null;
                }
                candidate = candidate.substring(0, dot) + "$" + candidate.substring(dot + 1);
            }
        }
    }

    private List<Tree> getHeaderParts()
    {
        List<Tree> parts = new ArrayList<>(classTree.getTypeParameters());
        if (classTree.getExtendsClause() != null) {
            parts.add(classTree.getExtendsClause());
        }
        parts.addAll(classTree.getImplementsClause());
        parts.add(classTree.getModifiers());
        return parts;
    }

    private List<? extends Tree> getMembers()
    {
        refresh();
        return classTree == null ? List.of() : classTree.getMembers();
    }

    private SourceSpan getSpan(Tree tree)
    {
        return new SourceSpan(getLocation((int) positions.getStartPosition(unit, tree)),
                getLocation((int) positions.getEndPosition(unit, tree)));
    }

    private SourceLocation getLocation(int position)
    {
        LineMap lines = unit.getLineMap();
        long line = lines.getLineNumber(position);
        return new SourceLocation((int) line, (int) (position - lines.getStartPosition(line)));
    }
}
