/*
 * Persists each Identifiable object as its own JSON file, named after its id plus ".json", inside
 * a private app directory named with a fixed prefix followed by the subclass's root folder name.
 * Every operation rescans that directory. Lookups list the files and match each name without its
 * suffix. Writes go through Jackson and create the file when it is absent, and reads map a file
 * back to the class from getObjectClass. Update is the same as add, replaceAll deletes everything
 * before adding, and field queries are unsupported.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Generic implementation for a {@link Repository}. Each instance will be persisted as a JSON file.<br>
 * <br>
 * <ul>
 * <li>Each entity/table must extend this class and implement just their matching entity name. </li>
 * </ul>
 * 
 */
public abstract class JsonRepository<T extends Identifiable> implements Repository<T> {
	
	/**
	 * Suffix that marks repository files; the listing methods filter on it and getFile strips it
	 * to recover the id.
	 */
	private static final String FILE_SUFIX = ".json";
	/**
	 * Prefix of the directory name passed to getDir; with root folder name hotels, the directory
	 * requested is json_repository_hotels.
	 */
	private static final String ROOT_PATH_BASE = "json_repository_";
	
	private final ObjectMapper mapper;
	
	public JsonRepository() {
		mapper = new ObjectMapper();
		// Turns off auto-detection for all accessors, then re-enables fields of any visibility, so
		// objects are written and read through their fields only, ignoring getters and setters.
		mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public T get(String id) {
		File objectFile = getFile(id);
		// A missing file gives null; an existing but unparsable file throws UnexpectedException
		// from readObject.
		return objectFile == null ? null : readObject(objectFile);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<T> findByField(String field, Object... values) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<T> getAll(List<String> ids) {
		List<T> objects = new ArrayList<T>();
		
		// Ids without a matching file are skipped, so the result can be shorter than the id list;
		// found objects keep the request order.
		for (String id : ids) {
			
			File objectFile = getFile(id);
			T object = objectFile == null ? null : readObject(objectFile);
			if (object != null) {
				objects.add(object);
			}
		}
		
		return objects;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(T object) {
		
		// Simply use the file or create a new one using the object id
		File objectFile = getFile(object.getId());
		// A file is created only when none exists for this id; an existing one is overwritten by
		// writeValue.
		if (objectFile == null) {
			objectFile = createFile(object.getId());
		}
		
		try {
			this.mapper.writeValue(objectFile, object);
		} catch (JsonGenerationException e) {
			throw new UnexpectedException("Error writing file", e);
		} catch (JsonMappingException e) {
			throw new UnexpectedException("Error writing file", e);
		} catch (IOException e) {
			throw new UnexpectedException("Error writing file", e);
		}
		
		try {
			// Reads the file back after writing; an empty result is only reported as a warning,
			// and any failure of this check is logged, never thrown.
			String savedJson = FileUtils.toString(objectFile);
			if (savedJson.trim().isEmpty()) {
				AbstractApplication.get().getExceptionHandler().logWarningException("JsonRepository has written an empty file.");
			}
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logWarningException("JsonRepository, Error verifying a written file.", e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAll(Collection<T> objects) {
		for (T object : objects) {
			add(object);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(T object) {
		// Updating is the same as adding, because writing to the id's file replaces its previous
		// content.
		add(object);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(T object) {
		remove(object.getId());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(String id) {
		File objectFile = getFile(id);
		if (objectFile != null) {
			// The result of delete is ignored, and an unknown id does nothing.
			objectFile.delete();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeAll() {
		// Deletes all files in the root folder
		File[] filesToDelete = getRootFolder().listFiles();
		// Deletes every file in the folder, including ones without the .json suffix.
		for (File file : filesToDelete) {
			file.delete();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeAll(Collection<T> objects) {
		
		for (T object : objects) {
			// Each object is looked up by id; objects with no file are skipped.
			File objectFile = getFile(object.getId());
			if (objectFile != null) {
				objectFile.delete();
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<T> getAll() {
		
		// Reads and parses all files
		File[] currentFiles = getRootFolder().listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(FILE_SUFIX);
			}
		});
		
		List<T> objects = new ArrayList<T>();
		// A file that fails to parse throws rather than being skipped; the null check covers
		// readObject's missing-file case.
		for (File file : currentFiles) {
			T object = readObject(file);
			if (object != null) {
				objects.add(object);
			}
		}
		
		return objects;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean isEmpty() {
		
		String[] currentFiles = getRootFolder().list(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(FILE_SUFIX);
			}
		});
		
		// Only .json files count, so other files in the folder do not make the repository
		// non-empty.
		return currentFiles.length == 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void replaceAll(Collection<T> objects) {
		// All files are deleted before any object is written, so if addAll fails partway only the
		// objects added so far remain.
		removeAll();
		addAll(objects);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public T getUniqueInstance() {
		// Which file comes first depends on the order listFiles returns, which File does not
		// guarantee.
		File[] currentFiles = getRootFolder().listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(FILE_SUFIX);
			}
		});
		
		// Only return the first object found
		return currentFiles.length > 0 ? readObject(currentFiles[0]) : null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearCache() {
		// Stub
	}
	
	/**
	 * The type of T objects.
	 */
	protected abstract Class<T> getObjectClass();
	
	/**
	 * The name for the root folder. e.g.: "hotels"
	 */
	protected abstract String getRootFolderName();
	
	private File getRootFolder() {
		// getDir with MODE_PRIVATE returns the app-private directory for this name, creating it if
		// needed.
		return AbstractApplication.get().getDir(ROOT_PATH_BASE + getRootFolderName(), Context.MODE_PRIVATE);
	}
	
	private File getFile(final String id) {
		File rootFolder = getRootFolder();
		File[] files = rootFolder.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(FILE_SUFIX)) {
					// Strips the suffix and compares with the id exactly, e.g. 42.json matches id
					// 42 but 420.json does not.
					String fileId = filename.substring(0, filename.length() - FILE_SUFIX.length());
					if (fileId.equals(id)) {
						return true;
					}
				}
				return false;
			}
		});
		
		// A name can occur only once in a folder, so the first match is the only one.
		return files.length > 0 ? files[0] : null;
	}
	
	private File createFile(String id) {
		File rootFolder = getRootFolder();
		
		// The folder from getDir normally exists already; this recreates it if it is missing.
		if (!rootFolder.exists()) {
			rootFolder.mkdirs();
		}
		
		// The id is used directly as the file name, so ids must be valid file names.
		File newFile = new File(rootFolder.getAbsolutePath() + File.separator + id + FILE_SUFIX);
		if (!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				throw new UnexpectedException("Error creating file", e);
			}
		}
		
		return newFile;
	}
	
	private T readObject(File objectFile) {
		// A file that has vanished since it was listed yields null instead of an error.
		if (!objectFile.exists()) {
			return null;
		}
		
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(objectFile);
			return readObject(inputStream);
		} catch (FileNotFoundException e) {
			throw new UnexpectedException("Error opening file", e);
		} finally {
			// The stream is closed whether parsing succeeds or throws; a failure to close is
			// ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// Unable to close stream
				}
			}
		}
	}
	
	private T readObject(InputStream inputStream) {
		try {
			// Maps the whole stream to the subclass's type, using the field-only visibility set in
			// the constructor.
			T object = mapper.readValue(inputStream, getObjectClass());
			if (object == null) {
				throw new UnexpectedException("Parsed response is null");
			}
			
			return object;
		} catch (JsonParseException e) {
			throw new UnexpectedException("Error parsing object", e);
		} catch (JsonMappingException e) {
			throw new UnexpectedException("Error parsing object", e);
		} catch (IOException e) {
			throw new UnexpectedException("Error parsing object", e);
		}
	}
}
