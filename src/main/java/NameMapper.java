/*
 * Translates type descriptors, method names and field names by hashing a key built from them and
 * looking the hash up in a table, returning the input unchanged when nothing matches or anything
 * throws. The static block creates the SHA-512 MessageDigest and the tables; if it fails, digest
 * stays null and every public method returns its argument as is. A hit is decoded by XOR with a
 * second hash of the key, and results, misses included, are cached per key. Method and field
 * lookups fall back to superclasses and interfaces in a cached order.
 */
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.Vector;

public class NameMapper {

    /**
     * Read by lookupMapping, keyed by the BigInteger of a key's SHA-512 hash; values are stored
     * encoded and decoded by xorWithDigest.
     */
    private static Hashtable digestToName;

    /**
     * Gives each of the eight primitive Class objects the text used for it in method keys instead
     * of Class.getName().
     */
    private static Hashtable primitiveNames;

    /**
     * nameCache holds decoded results per key, with EMPTY marking a key known to have no entry;
     * hierarchyCache holds each class's supertype list by class name. Nothing is ever removed from
     * either.
     */
    private static Hashtable nameCache;
    private static Hashtable hierarchyCache;

    /**
     * Shared by every lookup and reset before each use; stays null if the static block fails,
     * which turns all mapping off.
     */
    private static MessageDigest digest;

    private static String digestAlgorithm;

    /**
     * Joins key parts: descriptor keys end with it, and method and field keys put it before the
     * name and after each parameter.
     */
    private static String separator;

    private static final String EMPTY = "";


    private static final boolean debug;

    static {
        digestAlgorithm = "SHA-512";
        debug = false;
        separator = "~";

        try {
            // Class.forName throws inside the try if a class is missing, so the catch leaves
            // digest null.
            Class.forName("java.security.MessageDigest");
            Class.forName("java.math.BigInteger");

            digest = MessageDigest.getInstance(digestAlgorithm);

            digestToName = new Hashtable();

            primitiveNames = new Hashtable();
            primitiveNames.put(Byte.TYPE, "");
            primitiveNames.put(Boolean.TYPE, "");
            primitiveNames.put(Short.TYPE, "");
            primitiveNames.put(Character.TYPE, "");
            primitiveNames.put(Integer.TYPE, "");
            primitiveNames.put(Long.TYPE, "");
            primitiveNames.put(Float.TYPE, "");
            primitiveNames.put(Double.TYPE, "");

            nameCache = new Hashtable();
            hierarchyCache = new Hashtable();

            registerObjectMappings(digestToName, digest);
            registerStringMappings(digestToName, digest);
            registerBoxMappings(digestToName, digest);
            registerArrayMappings(digestToName, digest);
            registerNumberMappings(digestToName, digest);
            registerIoMappings(digestToName, digest);
            registerUtilMappings(digestToName, digest);
            registerThreadMappings(digestToName, digest);
            registerReflectMappings(digestToName, digest);
            registerNetMappings(digestToName, digest);

        } catch (Exception e) {
        }
    }

    private static void registerObjectMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerStringMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerBoxMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerArrayMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerNumberMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerIoMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerUtilMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerThreadMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerReflectMappings(Hashtable t, MessageDigest d) {
    }

    private static void registerNetMappings(Hashtable t, MessageDigest d) {
    }

    /**
     * Keeps array brackets and the L...; wrapper and maps only the base name. Example:
     * "[[Ljava.lang.String;" gives arrayDepth 2, base "java.lang.String" and key
     * "java/lang/String~"; a hit is turned back to dots and rewrapped as "[[L" + mapped + ";".
     */
    public static String mapDescriptor(String argType) {
        if (digest == null)
            return argType;

        try {
            // lastIndexOf gives -1 when there is no bracket, so arrayDepth is 0 for plain names
            // and the bracket count otherwise.
            int arrayDepth = argType.lastIndexOf("[") + 1;
            String baseType = argType.substring(arrayDepth);

            // Primitive arrays such as "[I" have a one-letter base and come back unchanged.
            if ((arrayDepth > 0) && (baseType.length() == 1))
                return argType;

            boolean objectType = false;
            if ((baseType.charAt(0) == 'L') && (baseType.charAt(baseType.length() - 1) == ';')) {
                objectType = true;
                baseType = baseType.substring(1, baseType.length() - 1);
            }

            // Keys always use slashes; the flag converts a hit back to dots so the result matches
            // the caller's form.
            boolean containsDots = baseType.indexOf('.') > -1;
            if (containsDots)
                baseType = baseType.replace('.', '/');

            String key = baseType + separator;
            String value = lookupMapping(key);

            if (value != null) {
                if (containsDots)
                    value = value.replace('/', '.');

                StringBuffer resultBuffer = new StringBuffer();
                for (int i = 0; i < arrayDepth; i++)
                    resultBuffer.append('[');

                if (objectType)
                    resultBuffer.append('L');

                resultBuffer.append(value);
                if (objectType)
                    resultBuffer.append(';');

                return resultBuffer.toString();
            } else {
                return argType;
            }
        } catch (Throwable e) {
            return argType;
        }
    }

    /**
     * Key is the slash class name, then "~name~", then each parameter followed by "~", primitives
     * using their primitiveNames entry; foo(String) on a.B gives "a/B~foo~java/lang/String~".
     * Tries the class itself, then each supertype in supertypeChain order, else returns
     * methodName.
     */
    public static String mapMethod(String methodName, Class targetClass, Class[] parameterTypes) {
        if ((digest == null) || (targetClass == null)) {
            return methodName;
        }

        try {
            String className = targetClass.getName().replace('.', '/');

            StringBuffer signatureBuffer = new StringBuffer();

            signatureBuffer.append(separator);
            signatureBuffer.append(methodName);
            signatureBuffer.append(separator);

            if (parameterTypes != null && parameterTypes.length > 0) {
                for (int i = 0; i < parameterTypes.length; i++) {
                    Class paramType = parameterTypes[i];

                    if (primitiveNames.containsKey(paramType))
                        signatureBuffer.append(primitiveNames.get(paramType));
                    else
                        signatureBuffer.append(paramType.getName().replace('.', '/'));

                    signatureBuffer.append(separator);
                }
            }

            String methodSignature = signatureBuffer.toString();
            String fullKey = className + methodSignature;

            String mapped = lookupMapping(fullKey);
            if (mapped != null) {
                return mapped;
            }

            String hierarchyResult = lookupInSupertypes(targetClass, methodSignature);
            if (hierarchyResult != null) {
                return hierarchyResult;
            }

            return methodName;
        } catch (Throwable e) {
            return methodName;
        }
    }

    /**
     * Field keys have no trailing separator: field x on a.B gives "a/B~x". Lookup order matches
     * mapMethod.
     */
    public static String mapField(Class targetClass, String fieldName) {
        if ((digest == null) || (targetClass == null)) {
            return fieldName;
        }

        try {
            String className = targetClass.getName().replace('.', '/');

            StringBuffer keyBuffer = new StringBuffer();
            keyBuffer.append(separator);
            keyBuffer.append(fieldName);

            String fieldKey = keyBuffer.toString();
            String fullKey = className + fieldKey;

            String mapped = lookupMapping(fullKey);
            if (mapped != null) {
                return mapped;
            }

            String hierarchyResult = lookupInSupertypes(targetClass, fieldKey);
            if (hierarchyResult != null) {
                return hierarchyResult;
            }

            return fieldName;
        } catch (Throwable e) {
            return fieldName;
        }
    }

    /**
     * Hashes each key at most once: a miss stores EMPTY, and since the cached EMPTY is non-null,
     * later calls skip hashing and return null through the identity check below.
     */
    private static String lookupMapping(String key) {
        String encodedValue = (String) nameCache.get(key);

        if (encodedValue == null && encodedValue != EMPTY) {
            digest.reset();
            digest.update(key.getBytes());
            byte[] digestBytes = digest.digest();

            // BigInteger(byte[]) reads the 64 hash bytes as a signed two's-complement number, and
            // that number is the table key.
            BigInteger digestKey = new BigInteger(digestBytes);
            encodedValue = (String) digestToName.get(digestKey);

            if (encodedValue != null) {
                encodedValue = xorWithDigest(key, encodedValue);
                nameCache.put(key, encodedValue);
            } else {
                nameCache.put(key, EMPTY);
            }
        }

        if (encodedValue == EMPTY) {
            return null;
        }

        return encodedValue;
    }

    /**
     * XORs each char with a keystream, the SHA-512 hash of key followed by "SHA-512", 64 bytes
     * used cyclically; both branches pick byte i % 64, so char 70 uses byte 6. Bytes are
     * sign-extended, so a negative byte also flips the char's upper eight bits.
     */
    private static String xorWithDigest(String key, String encodedValue) {
        digest.reset();
        String seed = key + digestAlgorithm;
        byte[] seedBytes = seed.getBytes();
        digest.update(seedBytes);
        byte[] keyStream = digest.digest();

        char[] valueChars = encodedValue.toCharArray();
        StringBuffer result = new StringBuffer(valueChars.length);

        for (int i = 0; i < valueChars.length; i++) {
            char xored;
            if (i < keyStream.length - 1) {
                xored = (char) (valueChars[i] ^ keyStream[i]);
            } else {
                int wrapIndex = i % keyStream.length;
                xored = (char) (valueChars[i] ^ keyStream[wrapIndex]);
            }
            result.append(xored);
        }

        return result.toString();
    }

    /**
     * Returns the first hit in supertypeChain order, so a nearer superclass entry wins over a
     * farther one or an interface listed later.
     */
    private static String lookupInSupertypes(Class leafClass, String methodOrFieldSignature) {
        Vector hierarchyKeys = supertypeChain(leafClass);
        int keyCount = hierarchyKeys.size();

        for (int i = 0; i < keyCount; i++) {
            String keyPart = (String) hierarchyKeys.elementAt(i);
            String fullKey = keyPart + methodOrFieldSignature;
            String result = lookupMapping(fullKey);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    private static String descriptorOf(Class t) {
        if (primitiveNames.containsKey(t))
            return (String) primitiveNames.get(t);
        return t.getName().replace('.', '/');
    }

    /**
     * Built once per class name; the same cached Vector is returned to every later caller.
     */
    private static Vector supertypeChain(Class startClass) {
        String className = startClass.getName();
        Vector hierarchyKeys = (Vector) hierarchyCache.get(className);

        if (hierarchyKeys != null)
            return hierarchyKeys;

        hierarchyKeys = new Vector();
        Hashtable visited = new Hashtable();

        collectSupertypes(startClass, hierarchyKeys, visited);
        hierarchyCache.put(className, hierarchyKeys);

        return hierarchyKeys;
    }

    /**
     * Depth first: the superclass chain, each ancestor followed by its interfaces, comes before
     * the class's own interfaces. For C extends B implements I, with B extending Object, the list
     * is B, java/lang/Object, B's interfaces, then I. The shared visited table stops a type from
     * being added twice.
     */
    private static void collectSupertypes(Class leafClass, Vector result, Hashtable visited) {
        Class superClass = leafClass.getSuperclass();
        if (superClass != null && !visited.containsKey(superClass)) {
            String superDescriptor = superClass.getName().replace('.', '/');
            result.addElement(superDescriptor);
            visited.put(superClass, superClass);
            collectSupertypes(superClass, result, visited);
        }

        Class[] interfaces = leafClass.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (visited.containsKey(iface)) {
                continue;
            }

            String ifaceDescriptor = iface.getName().replace('.', '/');
            result.addElement(ifaceDescriptor);
            visited.put(iface, iface);
            collectSupertypes(iface, result, visited);
        }
    }

    private static String internalName(Class clazz) {
        return clazz.getName().replace('.', '/');
    }
}
