/*
 * Tests the memory-backed and file-backed animation event buffers and the local file reader, using
 * event bytes built with StatsBytes. A shared routine logs three events and checks that each
 * buffer's reader returns them in order with the right time stamp, finished flag and statistics
 * text. It then writes the buffer to a file and reads that file twice through
 * VWSimLocalFileReader, with a reset in between. Other tests cover readers that block until
 * another thread logs or marks the end, the dropping of undecodable input, and the statistics
 * stream round trip and merge.
 */
package filenet.sim.animationdp.impl2;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnimationEventsTest
{
   /**
    * Holds the written animation files; JUnit deletes the folder after each test.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   /** Event k at k seconds, its statistics with a queue, a user and a work class, map and two steps. */
   static byte[] ev(int k, boolean finished) throws Exception
   {
      // Most counts follow from k, so events with different k differ in their statistics text,
      // which readBack compares.
      return new StatsBytes().event(1000L * k, finished, 0, "e" + k).stats(k, k).count(1).queue("q", k)
         .count(1).user("u", k).count(1).workClass(1, "Claims", k, k, 1).map("Workflow", k, 2)
         .step(0, "LaunchStep", k).step(1, "Review", 7).bytes();
   }

   static Statistics stats(StatsBytes b) throws Exception
   {
      Statistics s = new Statistics();
      s.readFromStream(b.in());
      return s;
   }

   /** Reads events 0 to 2 through r and checks each, the last being finished. */
   static void readBack(IVWSIMEventReader r) throws Exception
   {
      for (int k = 0; k < 3; k++)
      {
         // Every event is already logged, so get returns without waiting.
         AnimationManager m = r.get();
         assertEquals(1000L * k, m.getTimeStamp().getTime());
         assertEquals(k == 2, m.finished());
         // Statistics are compared by their text form against a fresh decode of the same event
         // bytes.
         assertEquals(AnimationManager.fromBytes(ev(k, k == 2))[0].getStatistics().toString(), m.getStatistics().toString());
      }
      assertFalse(r.hasNext());
   }

   /** Logs events 0 to 2, reads them back, then writes the buffer to a file and reads that. */
   String logAndReadBack(IVWSIMEventBuffer buf) throws Exception
   {
      // log returns how many events it accepted: 1 here, then 2 for the batch.
      assertEquals(1, buf.log(new byte[][] { ev(0, false) }));
      assertEquals(2, buf.log(new byte[][] { ev(1, false), ev(2, true) }));
      // Logging the event built as finished is what marks the buffer finished.
      assertTrue(buf.finished());
      readBack(buf.getReader());
      String file = new File(tmp.getRoot(), "anim.dat").getPath();
      buf.writeToFile(file);
      VWSimLocalFileReader local = new VWSimLocalFileReader(file);
      readBack(local);
      // reset rewinds the local reader, so the same three events are read a second time.
      local.reset();
      assertTrue(local.hasNext());
      readBack(local);
      return file;
   }

   @Test
   public void memBufferGivesEventsBack() throws Exception
   {
      logAndReadBack(new VWSIMMemEventBuffer("s"));
   }

   @Test
   public void fileBufferGivesEventsBackAndItsFilesReadLocally() throws Exception
   {
      VWSIMFileEventBuffer buf = new VWSIMFileEventBuffer("s");
      logAndReadBack(buf);
      // The file buffer's own data, index and time files can also be opened directly by the
      // three-path reader.
      readBack(new VWSimLocalFileReader(buf.getFile().getPath(), buf.getIndexFile().getPath(), buf.getTimeFile().getPath()));
      buf.releaseResources();
      // releaseResources has to delete all three files.
      assertFalse(buf.getFile().exists() || buf.getIndexFile().exists() || buf.getTimeFile().exists());
   }

   @Test(timeout = 10000)
   public void readerWaitingGetsEventLoggedOrEndMarkedByAnotherThread() throws Exception
   {
      for (IVWSIMEventBuffer failing : new IVWSIMEventBuffer[] { new VWSIMMemEventBuffer("s"), new VWSIMFileEventBuffer("s") })
      {
         // The 200 ms sleep lets the reader block in get first; a nonzero code then makes get
         // throw with the status message.
         new Thread(() -> { try { Thread.sleep(200); } catch (Exception e) { } failing.markFinished(65535, "server gone"); }).start();
         try { failing.getReader().get(); fail(); } catch (VWException e) { assertTrue(e.getMessage().contains("server gone")); }
         failing.releaseResources();
      }
      VWSIMFileEventBuffer done = new VWSIMFileEventBuffer("s");
      // A zero code ends the wait normally, and get returns an event that carries the status
      // message.
      new Thread(() -> { try { Thread.sleep(200); } catch (Exception e) { } done.markFinished(0, "done"); }).start();
      assertEquals("done", done.getReader().get().getStatusMessage());
      done.releaseResources();

      for (IVWSIMEventBuffer buf : new IVWSIMEventBuffer[] { new VWSIMMemEventBuffer("s"), new VWSIMFileEventBuffer("s") })
      {
         IVWSIMEventReader r = buf.getReader();
         // The reader was obtained before anything was logged, and the finished event logged later
         // wakes it.
         new Thread(() -> { try { Thread.sleep(200); buf.log(new byte[][] { ev(0, true) }); } catch (Exception e) { } }).start();
         assertTrue(r.get().finished());
         buf.releaseResources();
      }
   }

   @Test
   public void logSkipsWhatDoesNotDecodeAndFileNeedsFinishedValidBuffer() throws Exception
   {
      byte[] ok = ev(0, false);
      String file = new File(tmp.getRoot(), "x.dat").getPath();
      for (IVWSIMEventBuffer buf : new IVWSIMEventBuffer[] { new VWSIMMemEventBuffer("s"), new VWSIMFileEventBuffer("s") })
      {
         // Of four inputs only the last decodes; the null, the queue-only bytes and the good event
         // cut by one byte are skipped, so log returns 1.
         byte[][] b = { null, new StatsBytes().queue("q", 1).bytes(), Arrays.copyOf(ok, ok.length - 1), ok };
         assertEquals(1, buf.log(b));
         // Writing to a file fails while the buffer is not finished.
         try { buf.writeToFile(file); fail(); } catch (VWException e) { }
         // Code 4 ends the buffer; later logs are refused with a count of 0, and writeToFile still
         // fails.
         buf.markFinished(4, "bad");
         assertEquals(0, buf.log(new byte[][] { ok }));
         try { buf.writeToFile(file); fail(); } catch (VWException e) { }
         IVWSIMEventReader r = buf.getReader();
         // Only the one accepted event, at time 0, is readable.
         assertEquals(0, r.get().getTimeStamp().getTime());
         assertFalse(r.hasNext());
         buf.releaseResources();
      }
      // Every writeToFile failed, so the local reader cannot open x.dat, whether given one path or
      // three.
      try { new VWSimLocalFileReader(file); fail(); } catch (VWException e) { }
      try { new VWSimLocalFileReader(file, file, file); fail(); } catch (VWException e) { }
   }

   @Test
   public void statisticsStreamKeepsText() throws Exception
   {
      // Event 3's statistics are written and read back through a stream and must give the same
      // text.
      Statistics s = AnimationManager.fromBytes(ev(3, false))[0].getStatistics();
      StatsBytes b = new StatsBytes();
      s.writeToStream(b);
      assertEquals(s.toString(), stats(b).toString());
      // Review is the second step declared, so it has id 1, and it was built with 7 active.
      assertTrue(s.toString().contains("<Step name=\"Review\" id=\"1\" nActive=\"7\""));
   }

   @Test
   public void mergeTakesTotalsAndCombinesTables() throws Exception
   {
      Statistics a = stats(new StatsBytes().stats(1, 1).count(1).queue("q1", 1).count(1).user("u", 1)
         .count(1).workClass(1, "A", 1, 1, 1).map("M", 1, 1).step(0, "S", 1));
      Statistics b = stats(new StatsBytes().stats(9, 8).count(2).queue("q1", 5).queue("q2", 6).count(1).user("u", 9)
         .count(1).workClass(1, "A", 9, 8, 1).map("M", 8, 1).step(1, "T", 2));
      // After the merge, the launched and active totals are b's 9 and 8, q1 takes b's count 5 and
      // q2 is added, giving two queues.
      a.merge(b);
      assertEquals(9, a.getAllLaunchedWorkflowCount());
      assertEquals(8, a.getAllActiveWorkflowCount());
      assertEquals(2, a.getQueuesStats().length);
      String text = a.toString();
      assertTrue(text.contains("<Queue name=\"q1\" nActive=\"5\""));
      assertTrue(text.contains("<User name=\"u\" nAssigned=\"9\""));
      assertTrue(text.contains("<WC id=\"1\" name=\"A\" nActive=\"8\""));
      assertTrue(text.contains("<Map name=\"M\" nActive=\"8\""));
      // Steps with different ids, 0 from a and 1 from b, both stay in the merged map.
      assertEquals(2, a.getWorkClassesStats()[0].getMapsStats()[0].getStepsStats().length);
      Statistics empty = new Statistics();
      empty.merge(b);
      // Merging into an empty Statistics reproduces b's text exactly.
      assertEquals(b.toString(), empty.toString());
   }
}
