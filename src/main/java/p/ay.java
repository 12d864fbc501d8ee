/*
 * Bootstrap for invokedynamic call sites. a links each site to b, which reads the second-to-last
 * argument as a long key. c maps that key to a handle: J's b or a, F's b, D's a or b, List's add
 * or size, or a getter for N's List field a. b then invokes that handle with every argument before
 * the last two.
 */
package p;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Arrays;
import java.util.List;

final class ay {

    static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type) throws ReflectiveOperationException {
        MethodHandle handle = MethodHandles.lookup().findStatic(ay.class, "b",
            MethodType.methodType(Object.class, MethodHandles.Lookup.class, Object[].class));
        // asCollector packs the site's arguments into one Object[] for b, and asType adapts the
        // result to the site's declared type.
        return new ConstantCallSite(handle.bindTo(lookup).asCollector(Object[].class, type.parameterCount()).asType(type));
    }

    private static Object b(MethodHandles.Lookup lookup, Object[] objects) throws Throwable {
        // Both the key and the final argument are dropped before the call.
        return c(lookup, (Long) objects[objects.length - 2]).invokeWithArguments(Arrays.copyOf(objects, objects.length - 2));
    }

    private static MethodHandle c(MethodHandles.Lookup lookup, long l) throws ReflectiveOperationException {
        // Handles are looked up with the caller's Lookup, so the calling class's access rules
        // apply.
        if (l == 4090365129298602825L) return lookup.findVirtual(J.class, "b", MethodType.methodType(void.class, Object[].class));
        if (l == 1989401039716765527L) return lookup.findVirtual(J.class, "a", MethodType.methodType(F.class, Object[].class));
        if (l == 2007783235873872623L) return lookup.findVirtual(F.class, "b", MethodType.methodType(D.class, Object[].class));
        if (l == 2014407263653091838L) return lookup.findVirtual(D.class, "a", MethodType.methodType(H.class, Object[].class));
        if (l == 1889772698979753079L) return lookup.findVirtual(D.class, "b", MethodType.methodType(e.class, Object[].class));
        if (l == 1896998521922499267L) return lookup.findVirtual(List.class, "add", MethodType.methodType(boolean.class, Object.class));
        if (l == -2976090068489792966L) return lookup.findVirtual(List.class, "size", MethodType.methodType(int.class));
        // Four distinct keys resolve to the same field getter.
        if (l == 7933454876037594044L || l == 1993407553061703183L || l == -2964714827016567938L || l == 1340436607139039039L)
            return lookup.findGetter(N.class, "a", List.class);
        // Any key not listed fails linkage with BootstrapMethodError.
        throw new BootstrapMethodError("no member for key " + l);
    }
}
