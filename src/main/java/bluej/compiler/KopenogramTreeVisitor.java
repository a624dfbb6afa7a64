package bluej.compiler;

import bluej.graph.kopenograms.AKopenogramElement;
import bluej.graph.kopenograms.ActionElement;
import bluej.graph.kopenograms.BlockElement;
import bluej.graph.kopenograms.BreakElement;
import bluej.graph.kopenograms.ContinueElement;
import bluej.graph.kopenograms.DoWhileElement;
import bluej.graph.kopenograms.ForElement;
import bluej.graph.kopenograms.IfBranchElement;
import bluej.graph.kopenograms.IfElement;
import bluej.graph.kopenograms.KopenColors;
import bluej.graph.kopenograms.KopenogramStock;
import bluej.graph.kopenograms.LabelElement;
import bluej.graph.kopenograms.MethodElement;
import bluej.graph.kopenograms.ReturnElement;
import bluej.graph.kopenograms.SwitchBranchElement;
import bluej.graph.kopenograms.SwitchElement;
import bluej.graph.kopenograms.SynchronizedElement;
import bluej.graph.kopenograms.ThrowElement;
import bluej.graph.kopenograms.TryBranchElement;
import bluej.graph.kopenograms.TryElement;
import bluej.graph.kopenograms.WhileElement;

import com.sun.source.tree.BlockTree;
import com.sun.source.tree.BreakTree;
import com.sun.source.tree.CaseTree;
import com.sun.source.tree.CatchTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.ContinueTree;
import com.sun.source.tree.DoWhileLoopTree;
import com.sun.source.tree.EnhancedForLoopTree;
import com.sun.source.tree.ExpressionStatementTree;
import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.ForLoopTree;
import com.sun.source.tree.IfTree;
import com.sun.source.tree.LabeledStatementTree;
import com.sun.source.tree.MethodInvocationTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ReturnTree;
import com.sun.source.tree.StatementTree;
import com.sun.source.tree.SwitchTree;
import com.sun.source.tree.SynchronizedTree;
import com.sun.source.tree.ThrowTree;
import com.sun.source.tree.TryTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.tree.WhileLoopTree;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.lang.model.element.Modifier;

/**
 * This class extends a visitor and uses callback methods to construct a Kopenogram model.
 * The visit methods are scheduled according to the TreePathScanner implementation
 */
public class KopenogramTreeVisitor extends TreePathScanner<TreePath, AKopenogramElement>
{
    /**
     * Set only for classes reached with no parent element; later methods and blocks are filed
     * under this name in KopenogramStock.
     */
    private String currentClass; //the name of the class that is currently being visited
    private MethodTree currentMethod; //the method that is currently being visited
    /**
     * Holds the most recently entered for loop and is never cleared, so the filters below only
     * recognize the latest loop's own initializer and update nodes.
     */
    private ForLoopTree currentFor;
    private EnhancedForLoopTree currentEnhancedFor;
    private CatchTree currentCatch;
    //stack used to solve nested branches of "if" elements
    private Stack<IfElement> stack;

    /**
     * Visit the class.
     * Create a title according to the className and set this class as the current class being created
     * @param clazz - tree representation of class
     * @param parent - the parent Kopenogram element
     */
    @Override
    public TreePath visitClass(ClassTree clazz, AKopenogramElement parent)
    {
        // Only a class reached with a null parent registers a title. A class declared inside a
        // method body arrives with that method's element, so its methods keep being added under
        // the current class. A member class's name holds only while its own members are visited.
        String outerClass = currentClass;
        if (parent == null) {
            //create class title
            String clName = clazz.getSimpleName().toString();
            KopenogramStock.addClass(clName);
            //set current class
            currentClass = clName;
        }
        // The parent, null here, is passed on unchanged, so member declarations start with no
        // parent element.
        TreePath tp = super.visitClass(clazz, parent);
        currentClass = outerClass;
        return tp;
    }

    /**
     * Visit the method.
     * Create a title according to the method signature and set this method as the current method
     * being created.
     */
    @Override
    public TreePath visitMethod(MethodTree method, AKopenogramElement parent)
    {
        //save the current method, and the enclosing one's method and stack for afterwards
        MethodTree outerMethod = currentMethod;
        Stack<IfElement> outerStack = stack;
        currentMethod = method;

        //reinitialize stack
        stack = new Stack<IfElement>();

        //construct a new MethodElement representing this method
        MethodElement mKop = null;
        //if this method has a body
        if (method.getBody() != null) {
            //construct method signature and method title
            StringBuilder signature = new StringBuilder();
            //get the method modifiers
            Iterator<Modifier> iterator = method.getModifiers().getFlags().iterator();
            // Each modifier is followed by a space, so the signature reads like "public static
            // void main(" before the parameters.
            while (iterator.hasNext()) {
                signature.append(iterator.next().toString() + " ");
            }
            // A method without a return type tree gets no return type text.
            if (method.getReturnType() != null) {
                //get the return type
                signature.append(method.getReturnType() + " ");
            }
            //get the method name
            signature.append(method.getName() + "(");
            //method parameters
            signature.append(method.getParameters() + ")");

            //create the new MethodElement
            mKop = new MethodElement(signature.toString(), null);

            //add method to stock
            KopenogramStock.addMethod(currentClass, mKop);
        }
        //pass on a method element if the method has a body, else null
        TreePath tp = super.visitMethod(method, mKop);
        // a method of an anonymous class inside a method body hands the enclosing method back
        currentMethod = outerMethod;
        stack = outerStack;
        return tp;
    }

    /**
     * Visit expression statement (example of an expression statement is x++;
     * Create an ActionElement and add it to the parent kopenogram element.
     */
    @Override
    public TreePath visitExpressionStatement(ExpressionStatementTree expression, AKopenogramElement parent)
    {
        // The update expressions of the current for loop already appear in the loop title, so they
        // are not added again as actions. Both operands of & are evaluated, and neither has side
        // effects.
        if (!isForUpdate(expression) & parent != null) {
            ActionElement action = new ActionElement(expression.toString(), parent);
            parent.addElement(action);
            // The action becomes the parent of the expression, which lets visitMethodInvocation
            // recolor it.
            return super.visitExpressionStatement(expression, action);
        }
        else
            return super.visitExpressionStatement(expression, parent);
    }

    /**
     * Visit method invocation.
     * Marks the enclosing action with a dark method color if it calls the current method.
     */
    @Override
    public TreePath visitMethodInvocation(MethodInvocationTree methodInvocation,
                                             AKopenogramElement parent)
    {
        // The parent is an ActionElement when the call sits in an expression statement or a local
        // variable's initializer, because both pass their action down. Such an action is recolored
        // when the call looks like a call to the enclosing method.
        if (parent instanceof ActionElement & isCurrentMethod(methodInvocation))
            ((ActionElement) parent).setColor(KopenColors.METHOD_DARK);
        return super.visitMethodInvocation(methodInvocation, parent);
    }

    /**
     * Visit variable.
     * If the variable is not a method parameter or for initializer, catch parameter or enhanced for
     * variable, then add an action element to the parent element with the variable content.
     */
    @Override
    public TreePath visitVariable(VariableTree variable, AKopenogramElement parent)
    {
        // A method without a body is visited with a null parent, so its parameters create nothing.
        if (parent != null) {
            if (!isMethodParam(variable) & !isForInitializer(variable)&
                !isEnhancedForVariable(variable) & !isCatchParameter(variable)) {
                //add an action element with the variable as an element to the parent
                ActionElement action = new ActionElement(variable.toString() + ";", parent);
                parent.addElement(action);
                // The action becomes the parent of the initializer, which lets
                // visitMethodInvocation recolor it.
                return super.visitVariable(variable, action);
            }
            else
                return super.visitVariable(variable, parent);
        }
        else
            return super.visitVariable(variable, parent);
    }

    /**
     * Visit FOR loop.
     * Set the current "for" as this reference.
     * The for element block/title has the format for(initializer; condition; update).
     */
    @Override
    public TreePath visitForLoop(ForLoopTree forLoop, AKopenogramElement parent)
    {
        //reference in order to avoid adding the for update expressions as actions
        currentFor = forLoop;

        StringBuilder title = new StringBuilder();
        //get the for initializer
        if (!forLoop.getInitializer().toString().equals(""))
            title.append("for(" + forLoop.getInitializer() + "; ");
        else
            title.append("for( ; ");
        //get the conditions
        if (forLoop.getCondition() != null)
            title.append(forLoop.getCondition() + "; ");
        else
            title.append("; ");
        //get the updates, dropping the last character
        String update = forLoop.getUpdate().toString();
        // Only a non-empty update text is shortened; with an empty one, substring would get an end
        // index of -1 and throw.
        if (update.length() > 0)
            title.append(update.substring(0, update.length() - 1) + ")");
        else
            title.append(")");
        //create a new for element
        ForElement fKop = new ForElement(title.toString(), parent);
        //add it to the parent
        parent.addElement(fKop);

        // The superclass scans the initializer, condition and update before the body. This means
        // currentFor still refers to this loop when its own nodes are filtered, and a nested loop
        // in the body only replaces it afterwards.
        return super.visitForLoop(forLoop, fKop);
    }

    /**
     * Visit enhanced FOR loop.
     * Set this reference as the current enhanced for.
     * The LHS and RHS of the statement are included in the title of the for element.
     */
    @Override
    public TreePath visitEnhancedForLoop(EnhancedForLoopTree forLoop, AKopenogramElement parent)
    {
        //reference in order to avoid adding the variable as an action
        this.currentEnhancedFor = forLoop;

        StringBuilder title = new StringBuilder();
        //construct for block/title
        title.append("for(");
        title.append(forLoop.getVariable().toString());
        title.append(":");
        title.append(forLoop.getExpression().toString());
        title.append(")");

        //create the for element
        ForElement fKop = new ForElement(title.toString(), parent);
        //add it to parent's elements
        parent.addElement(fKop);

        // The loop variable is scanned before the body, while currentEnhancedFor still refers to
        // this loop, so it is filtered out instead of becoming an action.
        return super.visitEnhancedForLoop(forLoop, fKop);
    }

    /**
     * Visit while.
     * Creates a new WhileElement with a title according to the while condition.
     */
    @Override
    public TreePath visitWhileLoop(WhileLoopTree whileLoop, AKopenogramElement parent)
    {
        // No parentheses are added here, so the title is "while" followed directly by the
        // condition's printed text. The same holds for do-while, if, switch and synchronized
        // titles.
        String title = "while" + whileLoop.getCondition().toString();
        //create a new while element
        WhileElement whileKop = new WhileElement(title, parent);
        //add it to parent's elements
        parent.addElement(whileKop);

        return super.visitWhileLoop(whileLoop, whileKop);
    }

    /**
     * Visit do-while.
     * Creates a new DoWhileElement with a title according to the while condition.
     */
    @Override
    public TreePath visitDoWhileLoop(DoWhileLoopTree doWhile, AKopenogramElement parent)
    {
        String title = "while" + doWhile.getCondition().toString();
        //create a new "do while" element
        DoWhileElement doWhileKop = new DoWhileElement(title, parent);
        //add it to parent's elements
        parent.addElement(doWhileKop);

        return super.visitDoWhileLoop(doWhile, doWhileKop);
    }

    /**
     * Visit label statement.
     * A "LABEL" element is created with a title according to the label name.
     */
    @Override
    public TreePath visitLabeledStatement(LabeledStatementTree label, AKopenogramElement parent)
    {
        String title = label.getLabel().toString();
        //create a new "label" element
        LabelElement labelKop = new LabelElement(title, parent);
        //the label element itself is not added to the parent's elements; it is only passed on
        //as the parent of the labeled statement

        return super.visitLabeledStatement(label, labelKop);
    }

    /**
     * Visit continue.
     * A "CONTINUE" element is created with a title according to the label name (if the "continue"
     * statement refers to a label).
     */
    @Override
    public TreePath visitContinue(ContinueTree contTree, AKopenogramElement parent)
    {
        // A continue without a label gets an empty title rather than null.
        String title = "";
        if (contTree.getLabel() != null)
            title = contTree.getLabel().toString();
        //create a new "continue" element
        ContinueElement contKop = new ContinueElement(title, parent);
        //add it to parent's elements
        parent.addElement(contKop);

        return super.visitContinue(contTree, contKop);
    }

    /**
     * Visit if-clause.
     * The clauses are treated separately.
     * A stack is used to determine the branches nesting.
     */
    @Override
    public TreePath visitIf(IfTree ifTree, AKopenogramElement parent)
    {
        //if the "if" is a part of the "else" clause
        if (!stack.isEmpty() && stack.peek().inClause())
            solveIfBranches(ifTree);
        else //if the "if" is a new branch
        {
            //create a kopenogram model for an "IfElement"
            IfElement ifKop = new IfElement("IF", parent);
            //add the "If" representation to the parent's elements
            parent.addElement(ifKop);
            //initialize stack with current "IfElement"
            stack.push(ifKop);
            //create if branch representation
            IfBranchElement clause = new IfBranchElement("if" + ifTree.getCondition().toString(),
                                                         parent, ifKop);
            //add clause representation to the "if" representation
            ifKop.addClause(clause);
            //visit the "then" clause
            if (ifTree.getThenStatement() != null)
                super.scan(ifTree.getThenStatement(), clause);
            //solve the "else" clause and "else if" clauses
            solveIfBranches(ifTree);
        }
        //the IfElement is finished when all branches were solved
        if (!stack.isEmpty()) stack.pop();
        //return no tree path
        return null;
    }

    /**
     * Solve the "else" and "else if" clauses.
     */
    private void solveIfBranches(IfTree ifTree)
    {
        // Handles one "else if" link per call and recurses for the next one. The nested IfTree is
        // never passed to visitIf, so no IfElement is pushed for it and every branch lands in the
        // element on top of the stack. For example, if(a) x; else if(b) y; else z; yields one
        // IfElement with three clauses. Because chain links never push, the single pop in visitIf
        // stays balanced with its push.
        IfTree elseIf = null;
        // Without an else, no clause is added and the stack is left for visitIf to pop.
        if (ifTree.getElseStatement() != null)
        {
            //set the peek of the stack in a 'inclause' state
            stack.peek().startClause();
            //if "else if" was encountered
            if (ifTree.getElseStatement() instanceof IfTree)
            {
                //get the beginning of the nested "if" statement
                elseIf = (IfTree) ifTree.getElseStatement();
                //create clause representation
                IfBranchElement clause = new IfBranchElement("else if" +
                                          elseIf.getCondition().toString(),
                                          stack.peek().getParent(), stack.peek());
                //add the clause to the peek of the stack, which represents the current "if" element
                stack.peek().addClause(clause);
                //visit the branch's statements
                if (elseIf.getThenStatement() != null) {
                    // visitIf merges an if into the top element whenever that element reports
                    // inClause. stopClause is therefore called before scanning the branch body, so
                    // an if nested inside the branch starts its own IfElement.
                    stack.peek().stopClause();
                    super.scan(elseIf.getThenStatement(), clause);
                }
                //continue visiting next branches
                stack.peek().startClause();
                // startClause is called again before handling the next link. When the
                // then-statement is null, startClause is simply called twice.
                solveIfBranches(elseIf);
            }
            else //if "else" was encountered
            {
                //create clause representation
                IfBranchElement clause = new IfBranchElement("else", stack.peek().getParent(),
                                                             stack.peek());
                //add the clause to the current "if" element
                stack.peek().addClause(clause);
                //visit the branch's statements
                stack.peek().stopClause();
                // The else body is scanned after stopClause, so an if inside a braced else block
                // is drawn as a separate, nested IfElement.
                super.scan(ifTree.getElseStatement(), clause);
            }
        }
    }

    /**
     * Visit switch.
     * Creates a SwitchElement and adds it to the parent's elements.
     */
    @Override
    public TreePath visitSwitch(SwitchTree swTree, AKopenogramElement parent)
    {
        //create a switch element with the title "switch" + <expression>
        SwitchElement swKopen = new SwitchElement("switch" + swTree.getExpression().toString(),
                                                  parent);
        //add it to the parent's elements
        parent.addElement(swKopen);

        return super.visitSwitch(swTree, swKopen);
    }

    /**
     * Visit branch of switch statement.
     * The branches and their statements are visited separately and nested in the switch element
     * representation.
     */
    @Override
    public TreePath visitCase(CaseTree cTree, AKopenogramElement parent)
    {
        // branch stays null when the case is not directly under a SwitchElement, and that null
        // becomes the parent of the case's statements.
        SwitchBranchElement branch = null;
        //if this branch belongs directly to a switch element
        if (parent instanceof SwitchElement)
        {
            //the title of a switch branch is "case : <object>" or "default"
            String title = "case : ";
            if (cTree.getExpression() != null) //if not default case
                title = title +  cTree.getExpression().toString();
            else //if the default case was encountered
                title = "default";
            //create a new representation
            branch = new SwitchBranchElement(title, parent.getParent(), (SwitchElement) parent);
            //add it to the switch element
            ((SwitchElement) parent).addClause(branch);
        }
        // Statements of the case are nested in the branch, not in the switch element.
        return super.visitCase(cTree, branch);
    }

    /**
     * Visit return statement.
     * Creates a ReturnElement with a title "return <result>".
     */
    @Override
    public TreePath visitReturn(ReturnTree retTree, AKopenogramElement parent)
    {
        String title = "return";
        if (retTree.getExpression() != null)
            title = title + " " + retTree.getExpression().toString();
        //create a ReturnElement
        ReturnElement retKop = new ReturnElement(title, parent);
        //add it to the parent's elements
        parent.addElement(retKop);

        return super.visitReturn(retTree, retKop);
    }

    /**
     * Visit break statement.
     */
    @Override
    public TreePath visitBreak(BreakTree breakTree, AKopenogramElement parent)
    {
        //create a BreakElement
        BreakElement breakKop = null;
        // A break without a label gets an empty title rather than null.
        if (breakTree.getLabel() != null)
            breakKop = new BreakElement(breakTree.getLabel().toString(), parent);
        else
            breakKop = new BreakElement("", parent);
        //add it to parent's elements
        parent.addElement(breakKop);

        return super.visitBreak(breakTree, breakKop);
    }

    /**
     * Visit synchronized block.
     * A SynchronizedElement which also represents the block is created.
     * It is added to the parent's elements.
     */
    @Override
    public TreePath visitSynchronized(SynchronizedTree synch, AKopenogramElement parent)
    {
        String title = "synchronized" + synch.getExpression().toString();
        //create a new SynchronizedElement
        SynchronizedElement synchKop = new SynchronizedElement(title, parent);
        //add the synchronized element to the parent's list
        parent.addElement(synchKop);

        return super.visitSynchronized(synch, synchKop);
    }

    /**
     * Visit try statement.
     * A TryElement is created with a title "try".
     * This TryElement is added to the parent's elements list.
     * A TryBranchElement representing the "try" block is also created.
     * The TryBranchElement is added to the TryElement's blocks list.
     * If there is a finally block, a TryBranchElement is created.
     * The TryBranchElement representing the "finally" block is added to the TryElement's blocks
     * list.
     */
    @Override
    public TreePath visitTry(TryTree tryTree, AKopenogramElement parent)
    {
        //Create a TryElement
        TryElement tryKop = new TryElement("try", parent);

        //Create a branch representing the "try" block (might be empty)
        TryBranchElement tryBr = new TryBranchElement("", parent, tryKop);
        //visit the "try" block
        scan(tryTree.getBlock(), tryBr);
        // The try branch is added before the superclass runs, so the block order is try, then each
        // catch in source order, then finally.
        tryKop.addBlock(tryBr);

        //add the "try" representation to the parent's elements
        parent.addElement(tryKop);
        // Only the catches are scanned with tryKop, so that visitCatch sees a TryElement parent and
        // attaches each catch as a block of this try; the try and finally blocks are scanned once,
        // into their branches.
        TreePath tp = scan(tryTree.getCatches(), tryKop);

        //Resolve the finally block
        BlockTree finTree = tryTree.getFinallyBlock();
        if (finTree != null)
        {
            //create "finally" branch representation
            TryBranchElement finBr = new TryBranchElement("finally", parent, tryKop);
            //visit branch
            scan(finTree, finBr);
            // Added last, after all catch branches.
            tryKop.addBlock(finBr);
        }

        return tp;
    }

    /**
     * Visit catch clause.
     * The catch clause is a branch of the try statement and it contains the statements from the
     * catch block.
     */
    @Override
    public TreePath visitCatch(CatchTree catchTree, AKopenogramElement parent)
    {
        //reference used for filtering the catch parameter as an action element
        currentCatch = catchTree;

        //the catch clause title is the catch parameter
        String title = catchTree.getParameter().toString();

        //create catch branch representation
        TryBranchElement catchKop = null;
        // catchKop stays null when the parent is not a TryElement, and that null becomes the
        // parent of the catch block's contents.
        if (parent instanceof TryElement) //add the current catch to its try statement
        {
            TryElement tryKop = (TryElement) parent;
            //create a TryBranchElement for the catch block
            catchKop = new TryBranchElement(title, tryKop.getParent(), tryKop);
            //add branch to the try element
            tryKop.addBlock(catchKop);
        }

        // The parameter is scanned before the catch block, while currentCatch still refers to this
        // catch, so it is not added as an action.
        return super.visitCatch(catchTree, catchKop);
    }

    /**
     * Visit throw statement.
     * Create a Kopenogram throw element.
     */
    @Override
    public TreePath visitThrow(ThrowTree throwTree, AKopenogramElement parent)
    {
        //create a throw element titled with the thrown expression
        String title = throwTree.getExpression().toString();
        ThrowElement thrKop = new ThrowElement(title, parent);
        //add the throw element to parents elements
        parent.addElement(thrKop);

        return super.visitThrow(throwTree, thrKop);
    }

    /**
     * Visit block.
     * For a static block a method representation is created with null content and the title "static".
     */
    @Override
    public TreePath visitBlock(BlockTree block, AKopenogramElement parent)
    {
        //if the current block is a static one
        if (block.isStatic()) {
            //reinitalize stack
            stack = new Stack<IfElement>();
            //create a method representations with the title "static" and null content
            MethodElement staticBlock = new MethodElement("static", null);
            //add it to the stock
            KopenogramStock.addMethod(currentClass, staticBlock);
            // A static block gets a fresh if-stack and its own method entry with no parent, like a
            // method body.
            return super.visitBlock(block, staticBlock);
        }
        else if (parent == null) //check if the encountered block is outside any method
        {
            //an initializer block at class level, with a fresh if-stack like a method body
            stack = new Stack<IfElement>();
            MethodElement emptyBlock = new MethodElement("", null);
            // A non-static block with no parent element, such as an instance initializer, is filed
            // as a method with an empty title.
            KopenogramStock.addMethod(currentClass, emptyBlock);
            return super.visitBlock(block, emptyBlock);
        }
        //if another block was encountered increase the number of blocks in that parent's counter
        parent.increaseBlocks();

        //For a label's block
        if (parent instanceof LabelElement)
        {
            //create a "sc" block
            BlockElement labelBlock = new BlockElement(parent.getTitle() + "sc", parent);
            //add to parent's elements
            parent.addElement(labelBlock);
            // The label element is never added to its own parent, so this block element is
            // reachable only through the label.
            return super.visitBlock(block, labelBlock);
        }
             //If the parent has more than 1 block
        else if (parent.getBlocks() > 1)
        {
            //create a separate element for the block
            BlockElement blockKop = new BlockElement("", parent);
            // The new element starts with a count of 1. The first block nested inside it then
            // raises the count to 2 and gets its own BlockElement. A method body is the first
            // block of its MethodElement, so its statements go directly into the method. A braced
            // block inside it is the second, so it is wrapped.
            blockKop.increaseBlocks();
            //add to parent's elements
            parent.addElement(blockKop);
            return super.visitBlock(block, blockKop);
        }
        else
            return super.visitBlock(block, parent);
    }

    //Help methods.

    /**
     * Filter method parameter variable trees.
     * Check if the given VariableTree is an element of the current method's parameters.
     */
    private boolean isMethodParam(VariableTree variable)
    {
        if (currentMethod != null)
        {
            // Nodes are compared by identity, so a local variable written exactly like a parameter
            // still counts as a local.
            boolean verdict = false;
            //get the method parameters
            Iterator<? extends VariableTree> iter =
                                         currentMethod.getParameters().iterator();
            //iterate through them
            while (iter.hasNext())
                if (iter.next() == variable)
                    verdict = true;
            return verdict;
        }
        else
            return false;
    }

    /**
     * Check if this variable is in the initialization of a FOR.
     */
    private boolean isForInitializer(VariableTree variable)
    {
        // Only the initializer of the most recently entered for loop is checked.
        if (currentFor != null)
        {
            boolean verdict = false;
            //get the initialization statements
            Iterator<? extends StatementTree> iter =
                                          currentFor.getInitializer().iterator();
            //iterate through them
            while (iter.hasNext())
                if (iter.next() == variable)
                    verdict = true;
            return verdict;
        }
        else
            return false;
    }

    /**
     * Check if the variable is the loop variable of the current enhanced FOR.
     */
    private boolean isEnhancedForVariable(VariableTree variable)
    {
        if (currentEnhancedFor != null)
            return (variable == currentEnhancedFor.getVariable());
        else
            return false;
    }

    /**
     * Check if the variable is the parameter of a catch block.
     */
    private boolean isCatchParameter(VariableTree variable)
    {
        if (currentCatch != null)
            return (variable == currentCatch.getParameter());
        else
            return false;
    }

    /**
     * Check if one of the expression statements is part of the FOR update section.
     */
    private boolean isForUpdate(ExpressionStatementTree expression)
    {
        // An expression statement counts as an update only when it is the same node as one of the
        // current loop's update expressions.
        if (currentFor != null)
        {
            boolean verdict = false;
            //get the updated expressions
            Iterator<? extends ExpressionStatementTree> iter =
                                          currentFor.getUpdate().iterator();
            //check if any update expression is this expression
            while (iter.hasNext())
                if (iter.next() == expression)
                    verdict = true;
            return verdict;
        }
        else
            return false;
    }

    /**
     * Checks if the given MethodInvocationTree "method" is a call to the currentMethod.
     * A method invocation is a currentMethod call if:
     * - the methods have the same name;
     * - the number of arguments is equal to the number of parameters;
     * - the type of the arguments and parameters are equal.
     */
    private boolean isCurrentMethod(MethodInvocationTree method)
    {
        if (currentMethod != null)
        {
            boolean verdict = false;
            // The whole method-select text must equal the method name. A call such as foo(1)
            // inside foo(int a) matches, while this.foo(1) or obj.foo(1) does not.
            if (method.getMethodSelect().toString().equals(currentMethod.getName().toString()))
            {
                List<? extends VariableTree> parameters = currentMethod.getParameters();
                List<? extends ExpressionTree> arguments = method.getArguments();
                // With differing counts, an overload with the same name is not treated as a call
                // to the current method.
                if (parameters.size() == arguments.size())
                {
                    // argAndParamTypeEqual always returns true, so this loop never returns early,
                    // and matching depends on the name and the argument count alone.
                    for (int i = 0; i < arguments.size(); i++)
                        if (!argAndParamTypeEqual(arguments.get(i), parameters.get(i)))
                            return verdict;
                    verdict = true;
                }
            }
            return verdict;
        }
        else
            return false;
    }

    /**
     * Checks if the given argument and parameter are of equal types.
     * Note: right now it is a dummy method
     */
    private boolean argAndParamTypeEqual(ExpressionTree arg, VariableTree param)
    {
        return true;
    }
}
