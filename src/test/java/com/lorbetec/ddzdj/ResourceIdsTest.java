package com.lorbetec.ddzdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/** The packed apk holds each resource at the id that the first commit's R.java gives it. */
public class ResourceIdsTest {
	@Test
	public void aaptIdsMatchR() throws Exception {
		List<String> lines = Files.readAllLines(Path.of("target/aapt-r/R.txt"));
		assertTrue(lines.size() > 1);
		for (String line : lines) {
			// "int drawable name 0x7f020005"
			String[] p = line.split(" ");
			if (!p[0].equals("int")) continue;
			Class<?> type = Class.forName("com.lorbetec.ddzdj.R$" + p[1]);
			assertEquals(line, (int) Integer.decode(p[3]), type.getField(p[2]).getInt(null));
		}
	}
}
