// Stand-in for androidx.work's WorkerParameters, which no registry here serves: handed to each worker.
package androidx.work;

/**
 * Empty, unlike the library's, which carries the work's id, tags and input data.
 */
public final class WorkerParameters {
}
