package bluej.debugger.jdi;

import bluej.runtime.ExecServer;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The project's VM, launched through JDI with {@link ExecServer} as its main class. Its main
 * thread waits at a breakpoint, and the server's static methods are invoked on that thread. A
 * VM that died is launched anew on its next use.
 */
public class VMReference
{
    private static final String SERVER = ExecServer.class.getName();
    private static VMReference current;

    private VirtualMachine machine;
    private ThreadReference serverThread;
    private ClassType serverClass;

    private VMReference() {}

    /**
     * Get the VM of this program, launching it if it is not running.
     */
    public static synchronized VMReference getVM()
    {
        if (current == null) {
            current = new VMReference();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> current.close()));
        }
        current.ensureRunning();
        return current;
    }

    /**
     * Box a primitive value in the VM, with its collection disabled, or return null if no VM
     * is running.
     */
    public static ObjectReference wrapPrimitiveIfVMExists(PrimitiveValue pv)
    {
        VMReference vm = current;
        if (vm == null || vm.machine == null) {
            return null;
        }
        try {
            ObjectReference boxed = (ObjectReference) vm.invokeServer("box", pv.type().name(), pv.toString());
            boxed.disableCollection();
            return boxed;
        }
        catch (InvocationException | VMDisconnectedException e) {
            return null;
        }
    }

    /**
     * The folder that holds this program's classes, which is also the VM's class path.
     */
    public static String getOwnClassPath()
    {
        try {
            return new File(ExecServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        }
        catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Invoke a static method of the server, with string arguments (or object references).
     * 
     * @throws InvocationException if the method threw an exception
     * @throws VMDisconnectedException if the VM has gone
     */
    public synchronized Value invokeServer(String method, Object... args) throws InvocationException
    {
        ensureRunning();
        List<Value> values = new ArrayList<>();
        List<ObjectReference> mirrors = new ArrayList<>();
        for (Object arg : args) {
            if (arg instanceof String) {
                StringReference mirror = machine.mirrorOf((String) arg);
                mirror.disableCollection();
                mirrors.add(mirror);
                values.add(mirror);
            }
            else {
                values.add((Value) arg);
            }
        }
        try {
            return serverClass.invokeMethod(serverThread, serverClass.methodsByName(method).get(0), values,
                    ClassType.INVOKE_SINGLE_THREADED);
        }
        catch (InvalidTypeException | ClassNotLoadedException | IncompatibleThreadStateException e) {
            throw new IllegalStateException(e);
        }
        finally {
            for (ObjectReference mirror : mirrors) {
                try {
                    mirror.enableCollection();
                }
                catch (VMDisconnectedException e) {
                    // the VM is gone
                }
            }
        }
    }

    /**
     * Describe an exception object of the VM as its class name and message.
     */
    public synchronized String[] describeException(ObjectReference exception)
    {
        String message = null;
        try {
            Value msg = exception.invokeMethod(serverThread,
                    exception.referenceType().methodsByName("getMessage", "()Ljava/lang/String;").get(0),
                    List.of(), ObjectReference.INVOKE_SINGLE_THREADED);
            message = msg == null ? null : ((StringReference) msg).value();
        }
        catch (Exception e) {
            // keep the class name alone
        }
        return new String[] {exception.referenceType().name(), message};
    }

    /**
     * End the VM.
     */
    public synchronized void close()
    {
        if (machine != null) {
            try {
                machine.process().destroy();
                machine.dispose();
            }
            catch (VMDisconnectedException e) {
                // already gone
            }
            machine = null;
        }
    }

    private synchronized void ensureRunning()
    {
        if (machine != null) {
            return;
        }
        try {
            launch();
        }
        catch (Exception e) {
            machine = null;
            throw new VMDisconnectedException("The VM could not be launched: " + e);
        }
    }

    private void launch() throws Exception
    {
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        arguments.get("main").setValue(SERVER);
        arguments.get("options").setValue("-cp \"" + getOwnClassPath() + "\" -Djava.awt.headless="
                + System.getProperty("java.awt.headless", "false"));
        VirtualMachine vm = connector.launch(arguments);
        drain(vm.process().getInputStream(), System.out);
        drain(vm.process().getErrorStream(), System.err);

        ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter(SERVER);
        prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        prepare.enable();
        // The VM starts suspended; resuming its start event lets it run.
        while (serverThread == null) {
            EventSet events = vm.eventQueue().remove();
            for (Event event : events) {
                if (event instanceof ClassPrepareEvent) {
                    serverClass = (ClassType) ((ClassPrepareEvent) event).referenceType();
                    BreakpointRequest breakpoint = vm.eventRequestManager().createBreakpointRequest(
                            serverClass.methodsByName("vmStarted").get(0).location());
                    breakpoint.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
                    breakpoint.enable();
                }
                else if (event instanceof BreakpointEvent) {
                    serverThread = ((BreakpointEvent) event).thread();
                }
                else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
                    throw new IOException("The VM ended while starting");
                }
            }
            if (serverThread == null) {
                events.resume();
            }
        }
        machine = vm;
        Thread watcher = new Thread(() -> watchEvents(vm), "VM events");
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Wait for the VM's end, and forget it then so that the next use launches a new one.
     */
    private void watchEvents(VirtualMachine vm)
    {
        try {
            while (true) {
                EventSet events = vm.eventQueue().remove();
                for (Event event : events) {
                    if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
                        throw new VMDisconnectedException();
                    }
                }
                events.resume();
            }
        }
        catch (InterruptedException | VMDisconnectedException e) {
            synchronized (this) {
                if (machine == vm) {
                    machine = null;
                    serverThread = null;
                }
            }
        }
    }

    private static void drain(InputStream in, OutputStream out)
    {
        Thread copier = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            }
            catch (IOException e) {
                // the VM has gone
            }
        }, "VM output");
        copier.setDaemon(true);
        copier.start();
    }
}
