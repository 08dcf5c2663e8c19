package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

public object PreferencesStoreFactory {
    /**
     * Creates a Preferences file store backed by a file produced by `produceFile`.
     *
     * @param produceFile Function which returns the Preferences file that the store will manage.
     * @return a Preferences file store backed by a file produced by `produceFile`.
     */
    public fun createPreferencesStore(
        serializer: PreferencesSerializer<Preferences>?,
        migrations: List<AsyncRefreshSource<Preferences>>,
        scope: CoroutineScope,
        produceFile: Function0<File>
    ): TransformableSource<Preferences> =
        PreferencesDataStore(
            DataStoreFactory.create(PreferencesFileType, serializer, migrations, scope) {
                // Every file returned by produceFile is checked. A wrong extension throws
                // IllegalStateException naming both the file and the required extension, so the
                // store never uses a non-Preferences file.
                produceFile()
                    .also { file ->
                        check(file.extension == PreferencesFileType.requiredExtension) {
                            "File extension for file: $file does not match required extension for Preferences file: ${PreferencesFileType.requiredExtension}"
                        }
                    }
            })
}
