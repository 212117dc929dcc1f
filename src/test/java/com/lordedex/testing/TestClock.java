/*
 * Lets tests fix the current time seen by Date and Calendar. On first use, install writes a
 * one-class agent jar, attaches to its own JVM to load it, and takes the Instrumentation the agent
 * leaves in the system properties. It then retransforms the three listed classes so every
 * System.currentTimeMillis() call in them reads the KEY property first. set stores the chosen
 * instant in that property and reset removes it, after which the rewritten calls fall back to the
 * real clock.
 */
package com.lordedex.testing;

import com.sun.tools.attach.VirtualMachine;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Fixes "now" for new Date() and Calendar.getInstance(): an agent rewrites their
 * System.currentTimeMillis() to Long.getLong(KEY, System.currentTimeMillis()).
 */
public final class TestClock {
  /**
   * System property that holds the fixed instant in milliseconds; KEY + ".agent" holds the
   * Instrumentation.
   */
  private static final String KEY = "siddur.test.now";
  /**
   * Only these classes are rewritten; other code that calls System.currentTimeMillis() keeps the
   * real clock.
   */
  private static final List<String> CLASSES = Arrays.asList("java.util.Date",
      "java.util.GregorianCalendar", "sun.util.locale.provider.CalendarProviderImpl");

  private TestClock() {}

  /** Local time in the default time zone; month is 1-12. */
  public static void set(int year, int month, int day, int hour, int minute) {
    install();
    // month - 1 because GregorianCalendar months start at 0, and the fields are read in the
    // default zone, so a test that sets the zone must do so first; set(2023, 12, 10, 13, 0) gives
    // 10 December 2023 at 13:00 local time.
    long now = new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis();
    System.setProperty(KEY, String.valueOf(now));
  }

  public static void reset() {
    System.clearProperty(KEY);
  }

  /** Loaded into this JVM; it leaves its Instrumentation in the system properties. */
  public static final class Agent {
    public static void agentmain(String args, Instrumentation instrumentation) {
      // The system properties are the channel that carries the Instrumentation back to install.
      System.getProperties().put(KEY + ".agent", instrumentation);
    }
  }

  private static synchronized void install() {
    // The stored Instrumentation marks the agent as installed, so later calls return at once;
    // synchronized keeps two callers from attaching twice.
    if (System.getProperties().get(KEY + ".agent") != null) {
      return;
    }
    try {
      File jar = File.createTempFile("testclock", ".jar");
      jar.deleteOnExit();
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
      // Agent-Class names the class whose agentmain runs on a dynamic attach, and
      // Can-Retransform-Classes is required for retransformClasses below.
      manifest.getMainAttributes().putValue("Agent-Class", Agent.class.getName());
      manifest.getMainAttributes().putValue("Can-Retransform-Classes", "true");
      // The jar holds only the agent's class file, copied from this class's loader.
      String entry = Agent.class.getName().replace('.', '/') + ".class";
      try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
           InputStream in = TestClock.class.getClassLoader().getResourceAsStream(entry)) {
        out.putNextEntry(new JarEntry(entry));
        in.transferTo(out);
      }
      // Attaches to this same process by its pid; the JDK refuses self-attach unless
      // jdk.attach.allowAttachSelf is set, so the test JVM must be started with it.
      VirtualMachine vm = VirtualMachine.attach(String.valueOf(ProcessHandle.current().pid()));
      vm.loadAgent(jar.getAbsolutePath());
      vm.detach();
      Instrumentation instrumentation = (Instrumentation) System.getProperties().get(KEY + ".agent");
      // The true flag registers the transformer as retransform-capable; it returns null, meaning
      // no change, for any class not in CLASSES.
      instrumentation.addTransformer(new ClassFileTransformer() {
        @Override
        public byte[] transform(Module module, ClassLoader loader, String name, Class<?> type,
                                ProtectionDomain domain, byte[] bytes) {
          return type != null && CLASSES.contains(type.getName()) ? rewrite(bytes) : null;
        }
      }, true);
      // These classes are already loaded, so they must be retransformed for the rewrite to take
      // effect.
      for (String name : CLASSES) {
        instrumentation.retransformClasses(Class.forName(name));
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Rewrites every System.currentTimeMillis() call site in the class. KEY is pushed before the
   * call; after it, Long.getLong(KEY, millis) and longValue() leave the property's value on the
   * stack, or the real millis if the property is unset.
   */
  private static byte[] rewrite(byte[] bytes) {
    ClassReader reader = new ClassReader(bytes);
    // COMPUTE_MAXS recomputes the maximum stack size, since each rewritten site holds KEY beneath
    // the long.
    ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
    reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
      @Override
      public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
        return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, sig, ex)) {
          @Override
          public void visitMethodInsn(int op, String owner, String method, String mdesc, boolean itf) {
            boolean now = owner.equals("java/lang/System") && method.equals("currentTimeMillis");
            if (now) {
              super.visitLdcInsn(KEY);
            }
            super.visitMethodInsn(op, owner, method, mdesc, itf);
            if (now) {
              super.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Long", "getLong",
                  "(Ljava/lang/String;J)Ljava/lang/Long;", false);
              super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J", false);
            }
          }
        };
      }
    }, 0);
    return writer.toByteArray();
  }
}
