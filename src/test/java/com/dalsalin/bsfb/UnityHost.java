/*
 * The start: hosts the activity as Android and the Unity player would and makes the game
 * scripts' calls, one a line, from the file that -Dcalls names:
 *   mvn -q test -Dtest=UnityHost -Dcalls=FILE
 * "executePulginsEvent REST" hands REST to the activity; "full.class.Name.method ARG ..." calls
 * that public static method, a Context parameter getting the activity and String parameters the
 * words, the last taking the rest of the line. What reaches Unity shows in the log.
 */
package com.dalsalin.bsfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/**
	 * One limit for all threads a script line starts, not for each thread.
	 */
	private static final long BACKGROUND_WAIT_MS = 60000;

	@Test
	public void run() throws Exception {
		String calls = System.getProperty("calls");
		if (calls == null)
			throw new IllegalArgumentException("name the calls file: -Dcalls=FILE");
		List<String> lines = Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8);
		// Prints each Log call to standard output as it happens, between the ">>>" and "<<<"
		// lines.
		ShadowLog.stream = System.out;

		Application application = RuntimeEnvironment.getApplication();
		// Grants every permission the app requests, since no one is there to answer prompts.
		shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(
				application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ActivityController<UnityPlayerNativeActivity> controller =
				Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().start().resume();
		UnityPlayerNativeActivity activity = controller.get();
		// A count of 0 reports any toast shown while the activity was created, before the first
		// line runs.
		report(application, 0);

		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty())
				continue;
			System.out.println(">>> " + line);
			int toasts = ShadowToast.shownToastCount();
			// Toast count and live threads are noted before the call, so report and
			// awaitBackgroundWork deal only with what this line caused.
			Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
			try {
				System.out.println("<<< returned: " + call(activity, line));
			} catch (InvocationTargetException e) {
				// The invoked method's own exception prints unwrapped; other failures, such as an
				// unknown class, print as they are, and the script goes on with the next line.
				System.out.println("<<< threw: " + e.getCause());
			} catch (Exception e) {
				System.out.println("<<< threw: " + e);
			}
			awaitBackgroundWork(before);
			report(application, toasts);
		}

		controller.pause().stop().destroy();
	}

	private static Object call(UnityPlayerNativeActivity activity, String line) throws Exception {
		String[] parts = line.split("\\s+", 2);
		String rest = parts.length > 1 ? parts[1] : "";
		if (parts[0].equals("executePulginsEvent")) {
			activity.executePulginsEvent(rest);
			return "(void)";
		}
		int dot = parts[0].lastIndexOf('.');
		Class<?> type = Class.forName(parts[0].substring(0, dot));
		for (Method method : type.getMethods()) {
			if (!method.getName().equals(parts[0].substring(dot + 1))
					|| !Modifier.isStatic(method.getModifiers()))
				continue;
			Class<?>[] types = method.getParameterTypes();
			int strings = 0;
			for (Class<?> parameter : types)
				if (parameter == String.class)
					strings++;
			// The rest splits into as many words as there are String parameters, the last keeping
			// its spaces: for (Context, String, String) and "a b c" the words are "a" and "b c";
			// an overload whose count differs is skipped.
			String[] words = strings == 0 || rest.isEmpty() ? new String[0] : rest.split("\\s+", strings);
			if (words.length != strings)
				continue;
			Object[] args = new Object[types.length];
			for (int i = 0, word = 0; i < types.length; i++)
				args[i] = types[i].isAssignableFrom(activity.getClass()) ? activity : words[word++];
			Object result = method.invoke(null, args);
			// "(void)" tells a void method apart from one that returned null.
			return method.getReturnType() == void.class ? "(void)" : result;
		}
		throw new NoSuchMethodException(parts[0] + " taking " + rest);
	}

	/** Waits, bounded, for the project's own threads that the call started (a download). */
	private static void awaitBackgroundWork(Set<Thread> before) throws InterruptedException {
		long deadline = System.currentTimeMillis() + BACKGROUND_WAIT_MS;
		// Idling first lets work the call posted to the main looper run before the new threads are
		// looked for.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only new threads of the project's own classes are joined, each with what is left of
			// the shared deadline, and at least 1 ms, since join(0) would wait without limit.
			if (!before.contains(thread) && thread.getClass().getName().startsWith("com.dalsalin."))
				thread.join(Math.max(1, deadline - System.currentTimeMillis()));
		}
		// Idling again handles messages those threads posted while running.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void report(Application application, int toastsBefore) {
		if (ShadowToast.shownToastCount() > toastsBefore)
			System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so every started activity prints
		// once.
		while ((intent = shadowOf(application).getNextStartedActivity()) != null)
			System.out.println("    started: " + intent);
	}
}
