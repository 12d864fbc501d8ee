/*
 * Defines a J subclass whose methods do their work through lazily linked call sites. A static
 * initializer unpacks two strings that the constructor passes to J. Each siteX helper caches, in
 * its own Linkage cell, a CallSite produced by the static bootstrap method ay.a, then invokes the
 * site's target with exact argument types. The Long in each method's objects array is XOR-ed with
 * constants to derive per-call keys and is also forwarded unchanged as the trailing tag argument.
 * f reads a ResultSet, builds an S from it and from chained site results, and hands that S with a
 * site-supplied list to a boolean site.
 */
package p;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class N extends J {

    /**
     * Holds the two unpacked constants; the constructor reads index 0 and index 1.
     */
    private static final String[] strings;

    // Decodes the packed string constants: chunks of chars XOR-ed with a 7-step key,
    // the first chunk 10 chars long, each later one prefixed by its length.
    static {
        // There is room for only two entries, so the packed text must hold at most two chunks or
        // the store further down overflows the array.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "r&~Aw\033wr\015h\030r\030vH2\042WD-7\015d\027~i\034;d\134\042W[<I";
        int packedLength = packed.length();
        // The char '\n' has the value 10, which is the fixed length of the first chunk.
        int chunkLength = '\n';
        // Starting at -1 lets the increment at the top of the loop land on 0 the first time; on
        // later passes the same increment steps over the length char read at the bottom of the
        // loop.
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // The key repeats every seven chars, so k = 9 gives 9 % 7 = 2 and mask 27.
                switch (k % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                // XOR with the same mask reverses itself, so this one step recovers each char.
                chars[k] = (char) (chars[k] ^ mask);
            }
            // Interning makes the result share identity with any equal literal.
            decoded[count++] = new String(chars).intern();
            // This moves index to the char just after the chunk, which is either the end of the
            // text or the next chunk's length prefix.
            index += chunkLength;
            // Stopping when index reaches the end means no length prefix is read past the last
            // chunk.
            if (index >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        strings = decoded;
    }

    /**
     * Each instance gets its own list, created empty before the constructor's call site runs.
     */
    private final List a;

    public N(F f, long l) {
        // One XOR yields x; its top 16 bits become the short and its low 48 bits the long, so x =
        // 0x0001000000000005 gives 1 and 5.
        super((short) ((l ^ 0x15000c26aef2L) >>> 48), (l ^ 0x15000c26aef2L) << 16 >>> 16, f, strings[0], strings[1]);
        a = new ArrayList<>();
        // The key array, a fixed selector and the raw l as tag must match voidSiteType exactly.
        siteVoid(this, new Object[]{l ^ 0x579b05b0b5L}, 4090365129298602825L, l);
    }

    @Override
    public String d(Object[] objects) {
        // objects[0] must be a Long: any other type throws ClassCastException, and null fails on
        // unboxing.
        long l = (Long) objects[0] ^ 0x5aeac382b796L;
        // J.c receives the derived key together with the list that the cell-2 site returns for
        // this instance.
        return super.c(new Object[]{l, siteList(this, 7933454876037594044L, (Long) objects[0])});
    }

    @Override
    public void f(Object[] objects) {
        // objects[0] is expected to be the ResultSet and objects[1] a Long seed, from which five
        // distinct keys are derived below.
        ResultSet set = (ResultSet) objects[0];
        long l = (Long) objects[1] ^ 0x3348467729dfL;
        long l1 = (Long) objects[1] ^ 0x55ee9dccb24cL;
        long l2 = (Long) objects[1] ^ 0x4cb13246bdc1L;
        long l3 = (Long) objects[1] ^ 0x79e2a56738d3L;
        long l4 = (Long) objects[1] ^ 0x561a97f9cc7fL;
        try {
            // Starting from this, the chain runs siteF to an F, then siteD on that F to a D, then
            // siteH on the D to an H; each link takes its own key.
            H h = siteH(siteD(siteF(this, new Object[]{l1}, 1989401039716765527L, (Long) objects[1]), new Object[]{l}, 2007783235873872623L, (Long) objects[1]), new Object[]{l4}, 2014407263653091838L, (Long) objects[1]);
            // The same F and D steps run again through separate cells 10 and 9, end in siteE, and
            // feed an S built from l2, the ResultSet and h; the boolean the site returns is
            // ignored.
            siteBool(siteList2(this, 1993407553061703183L, (Long) objects[1]), new S(l2, set, h, siteE(siteD2(siteF2(this, new Object[]{l1}, 1989401039716765527L, (Long) objects[1]), new Object[]{l}, 2007783235873872623L, (Long) objects[1]), new Object[]{l3}, 1889772698979753079L, (Long) objects[1])), 1896998521922499267L, (Long) objects[1]);
        } catch (SQLException ex) {
            // Any SQLException raised inside the try is rethrown unchecked, with the original
            // exception kept as the cause.
            throw new IllegalStateException(ex);
        }

    }

    public int g(Object[] objects) {
        // The list from the cell-12 site goes to the int-returning cell-11 site, and that value is
        // returned.
        return siteInt(siteList3(this, -2964714827016567938L, (Long) objects[0]), -2976090068489792966L, (Long) objects[0]);
    }

    public List h(Object[] objects) {
        // Returns the list produced by the cell-13 site, linked separately from the other list
        // sites.
        return siteList4(this, 1340436607139039039L, (Long) objects[0]);
    }

    /**
     * Caches one link result, either a value or the error raised while producing it, so each link
     * is attempted once per slot.
     */
    private static final class Linkage {
        /**
         * There are fourteen slots, one per use: 0 void site, 1 bootstrap handle, 2 to 13 the
         * remaining sites in declaration order.
         */
        static final AtomicReferenceArray cells = new AtomicReferenceArray(14);
        final Object     value;
        final LinkageError error;
        Linkage(Object v, LinkageError e) { value = v; error = e; }
        /**
         * compareAndSet keeps the first entry stored; a thread that loses a race reads back the
         * winner's entry, so all callers share one CallSite or one error.
         */
        static Linkage keep(int i, Object v, LinkageError e) {
            cells.compareAndSet(i, null, new Linkage(v, e));
            return (Linkage) cells.get(i);
        }
        /**
         * A cached failure is rethrown on every later call, so a failed link keeps failing the
         * same way.
         */
        Object get() { if (error != null) throw error; return value; }
        /**
         * Calls the bootstrap with (lookup, name, type). The result must be a CallSite whose
         * target type equals args[2], the requested MethodType. Errors pass through unchanged; any
         * other throwable becomes a BootstrapMethodError.
         */
        static Object site(MethodHandle bh, Object... args) {
            try {
                Object o = bh.invokeWithArguments(args);
                if (!(o instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) o).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return o;
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        /**
         * Requires a bootstrap taking a Lookup first and at least two parameters, then passes its
         * result through an identity handle of type args[2], which checks it against that class.
         */
        static Object constant(MethodHandle bh, Object... args) {
            try {
                if (bh.type().parameterCount() < 2 || bh.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class) args[2]).invoke(bh.invokeWithArguments(args));
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        /**
         * A LinkageError cause is returned as is. Otherwise the default is
         * IncompatibleClassChangeError, replaced by the matching error for access, missing-method
         * or missing-field exceptions, with the underlying cause attached.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)   le = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)    le = new NoSuchFieldError(e.getMessage());
            le.initCause(e.getCause() == null ? e : e.getCause());
            return le;
        }
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }
    /**
     * invokeExact needs static types that match the site type exactly, which is why the parameters
     * are declared (Object, Object, long, long) and nothing is returned.
     */
    private static void siteVoid(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(0);
            if (cs == null) {
                // A LinkageError from linking is stored in the cell, so later calls rethrow it
                // instead of linking again.
                try { cs = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(0, null, e); }
            }
            ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    /**
     * Looks up ay.a once with type (Lookup, String, MethodType) returning CallSite, and keeps the
     * handle or the error in cell 1.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cs = (Linkage) Linkage.cells.get(1);
        if (cs == null) {
            try {
                cs = Linkage.keep(1, MethodHandles.lookup().findStatic(ay.class,
                    "a", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                // Reflective lookup failures are turned into the matching LinkageError before they
                // are cached.
                cs = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                cs = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) cs.get();
    }
    private static MethodType bootstrapType() { return MethodType.methodType(CallSite.class, new Class[]{ MethodHandles.Lookup.class, String.class, MethodType.class }); }
    /**
     * This type must match the invokeExact call in siteVoid, including the void return.
     */
    private static MethodType voidSiteType() {
        return MethodType.methodType(void.class, new Class[]{Object.class, Object.class, long.class, long.class});
    }

    private static List siteList(Object a0, long a1, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(2);
            if (cs == null) {
                try { cs = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(2, null, e); }
            }
            // The cast fixes the expected return type as List, which invokeExact needs in order to
            // match listSiteType.
            return (List) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    private static MethodType listSiteType() {
        return MethodType.methodType(List.class, new Class[]{Object.class, long.class, long.class});
    }

    private static H siteH(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(3);
            if (cs == null) {
                try { cs = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", hSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(3, null, e); }
            }
            // The call returns H, as hSiteType requires.
            return (H) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    private static MethodType hSiteType() {
        return MethodType.methodType(H.class, new Class[]{Object.class, Object.class, long.class, long.class});
    }

    private static D siteD(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(4);
            if (cs == null) {
                try { cs = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(4, null, e); }
            }
            // The call returns D, matching dSiteType.
            return (D) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    private static MethodType dSiteType() {
        return MethodType.methodType(D.class, new Class[]{Object.class, Object.class, long.class, long.class});
    }

    private static F siteF(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(5);
            if (cs == null) {
                try { cs = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(5, null, e); }
            }
            // The call returns F, as fSiteType declares.
            return (F) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    private static MethodType fSiteType() {
        return MethodType.methodType(F.class, new Class[]{Object.class, Object.class, long.class, long.class});
    }

    private static boolean siteBool(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(6);
            if (cs == null) {
                try { cs = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boolSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(6, null, e); }
            }
            // The cast to boolean sets a primitive return type that matches boolSiteType.
            return (boolean) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    private static MethodType boolSiteType() {
        return MethodType.methodType(boolean.class, new Class[]{Object.class, Object.class, long.class, long.class});
    }

    /**
     * Same shape as siteList but linked in cell 7, so it gets its own CallSite.
     */
    private static List siteList2(Object a0, long a1, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(7);
            if (cs == null) {
                try { cs = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(7, null, e); }
            }
            return (List) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static e siteE(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(8);
            if (cs == null) {
                try { cs = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", eSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(8, null, e); }
            }
            // The cast to e is what makes this call match eSiteType.
            return (e) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    private static MethodType eSiteType() {
        return MethodType.methodType(e.class, new Class[]{Object.class, Object.class, long.class, long.class});
    }

    /**
     * Same type as siteD but cached in cell 9, so the two are linked independently.
     */
    private static D siteD2(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(9);
            if (cs == null) {
                try { cs = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(9, null, e); }
            }
            return (D) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * Same type as siteF but cached in cell 10, with its own CallSite.
     */
    private static F siteF2(Object a0, Object a1, long a2, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(10);
            if (cs == null) {
                try { cs = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(10, null, e); }
            }
            return (F) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, a2, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static int siteInt(Object a0, long a1, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(11);
            if (cs == null) {
                try { cs = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(11, null, e); }
            }
            // The int cast gives a primitive return type that matches intSiteType exactly.
            return (int) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }
    private static MethodType intSiteType() {
        return MethodType.methodType(int.class, new Class[]{Object.class, long.class, long.class});
    }

    /**
     * Another list site, linked in cell 12 and used by g.
     */
    private static List siteList3(Object a0, long a1, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(12);
            if (cs == null) {
                try { cs = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(12, null, e); }
            }
            return (List) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * A list site linked in cell 13, used by h.
     */
    private static List siteList4(Object a0, long a1, long tag) {
        try {
            Linkage cs = (Linkage) Linkage.cells.get(13);
            if (cs == null) {
                try { cs = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listSiteType()), null); }
                catch (LinkageError e) { cs = Linkage.keep(13, null, e); }
            }
            return (List) ((CallSite) cs.get()).getTarget().invokeExact(a0, a1, tag);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

}
