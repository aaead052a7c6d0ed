package com.ibm.ts.citi.ecc_client;

import com.ibm.ecc.common.Config;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.DataPortPreference;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.MetaData;
import com.ibm.ecc.protocol.URITypePreference;
import com.ibm.ecc.protocol.updateorder.DeliveryPreference;
import com.ibm.ecc.protocol.updateorder.SelectSupersedes;
import com.ibm.ecc.protocol.updateorder.UpdateMetaData;
import com.ibm.ecc.updateservice.UpdateOrderContext;
import com.ibm.ecc.updateservice.UpdatePackage;
import com.ibm.ecc.updateservice.UpdatePackageState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TapeDrive Firmware Collector
 * 
 * Collects firmware metadata for all "Tape Drive Microcode" packages
 * of the TS4500 and TS4300 tape libraries.
 * 
 * Deduplicates by filename.
 */
public class TapeDriveFirmwareCollector {
    private static final String PRODUCT_NAME = "ITDT-GE";
    private static final String TS4500_SUBJECT = "ibm/Storage_Tape/TS4500 Tape Library (3584)";
    private static final String TS4300_SUBJECT = "ibm/Storage_Tape/TS4300 Tape Library";
    private static final String MICROCODE_FILTER = "Tape Drive Microcode";
    
    // Cache configuration
    private String eccHomeDir;
    private String downloadPath;
    private String cacheFile;
    private Map<String, FirmwareInfo> firmwareCache; // Key: fileName
    private List<FirmwareInfo> firmwareList;
    
    // Console output flag
    public static boolean CONSOLE_OUTOUT = true;
    
    /**
     * Inner class to hold firmware metadata
     */
    public static class FirmwareInfo {
        public String componentName;      // "Tape Drive Microcode"
        public String updateId;
        public String description;
        public String fileName;
        public long fileSize;
        public String fwLevel;            // Offset 12-15 of the header
        public String loadId;             // Offset 8-11 of the header, as hex
        public String driveModel;
        public String cacheKey;           // "NEW" if downloaded in this run
        
        // Firmware header fields
        public int fileType;              // Offset 0-3
        public long headerFileSize;       // Offset 4-7: File size from header
        public String productId;          // Offset 32-39
        public String ebcdicId;           // Offset 24-31: EBCDIC string
        public boolean sizeVerified;      // True if headerFileSize matches actual file size
        
        // Timestamp information
        public String buildDate;          // Build date from header (e.g., "2025/06/16")
        public String buildTimestamp;     // Build timestamp from header (e.g., "Thu Jun 26 00:32:56 CDT 2025")
        
        /**
         * Get cache key (the fileName)
         */
        public String getCacheKey() {
            // Returns the file name, which is the key of firmwareCache. It never returns the
            // cacheKey field.
            return fileName != null ? fileName : "";
        }
        
        /**
         * cacheKey is not written here, so entries reloaded from the cache file have a null
         * cacheKey. countNewDownloads therefore counts only downloads made during this run.
         */
        public String toJson() {
            StringBuilder json = new StringBuilder();
            json.append("  {\n");
            json.append("    \"componentName\": \"").append(escapeJson(componentName)).append("\",\n");
            json.append("    \"updateId\": \"").append(escapeJson(updateId)).append("\",\n");
            json.append("    \"description\": \"").append(escapeJson(description)).append("\",\n");
            json.append("    \"fileName\": \"").append(escapeJson(fileName)).append("\",\n");
            json.append("    \"fileSize\": ").append(fileSize).append(",\n");
            json.append("    \"fwLevel\": \"").append(escapeJson(fwLevel)).append("\",\n");
            json.append("    \"loadId\": \"").append(escapeJson(loadId)).append("\",\n");
            json.append("    \"driveModel\": \"").append(escapeJson(driveModel)).append("\",\n");
            json.append("    \"productId\": \"").append(escapeJson(productId)).append("\",\n");
            json.append("    \"ebcdicId\": \"").append(escapeJson(ebcdicId)).append("\",\n");
            json.append("    \"fileType\": \"0x").append(Integer.toHexString(fileType).toUpperCase()).append("\",\n");
            json.append("    \"headerFileSize\": ").append(headerFileSize).append(",\n");
            json.append("    \"sizeVerified\": ").append(sizeVerified).append(",\n");
            json.append("    \"buildDate\": \"").append(escapeJson(buildDate)).append("\",\n");
            json.append("    \"buildTimestamp\": \"").append(escapeJson(buildTimestamp)).append("\"\n");
            json.append("  }");
            return json.toString();
        }
        
        private String escapeJson(String str) {
            if (str == null) return "";
            return str.replace("\\", "\\\\")
                     .replace("\"", "\\\"")
                     .replace("\n", "\\n")
                     .replace("\r", "\\r")
                     .replace("\t", "\\t");
        }
    }
    
    /**
     * Constructor with ECC_HOME directory
     */
    public TapeDriveFirmwareCollector(String eccHomeDir, String downloadPath) {
        this.eccHomeDir = eccHomeDir;
        this.downloadPath = downloadPath;
        // The cache file sits directly under eccHomeDir, and the constructor loads it immediately.
        this.cacheFile = eccHomeDir + System.getProperty("file.separator") + "firmware_cache.json";
        this.firmwareCache = new HashMap<>();
        this.firmwareList = new ArrayList<>();
        
        // Load existing cache
        loadCache();
    }
    
    /**
     * Collector without cache, for the packages that EccCommand finds: addPackage adds them,
     * exportToXml writes them
     */
    TapeDriveFirmwareCollector() {
        this.firmwareCache = new HashMap<>();
        this.firmwareList = new ArrayList<>();
    }
    
    /**
     * Adds a downloaded package file with the metadata of its firmware header
     */
    void addPackage(File file, String description) {
        FirmwareInfo fwInfo = new FirmwareInfo();
        fwInfo.description = description;
        fwInfo.fileName = file.getName();
        fwInfo.fileSize = file.length();
        extractFirmwareMetadata(file, fwInfo);
        firmwareList.add(fwInfo);
    }
    
    /**
     * Load firmware cache from JSON file
     */
    private void loadCache() {
        File cache = new File(cacheFile);
        if (!cache.exists()) {
            System.out.println("No cache file found. Starting fresh.");
            return;
        }
        
        try (FileReader reader = new FileReader(cache)) {
            StringBuilder json = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                json.append((char) c);
            }
            
            // Simple JSON parsing (for our specific format)
            String content = json.toString();
            parseCacheJson(content);
            
            System.out.println("Loaded " + firmwareCache.size() + " entries from cache");
            
        } catch (Exception e) {
            System.err.println("Error loading cache: " + e.getMessage());
            // On any read or parse error, a partly filled cache is discarded so the run starts
            // from an empty map.
            firmwareCache.clear();
        }
    }
    
    /**
     * Parse cache JSON (simplified parser for our format)
     */
    private void parseCacheJson(String json) {
        // Find the "firmware" array
        int firmwareStart = json.indexOf("\"firmware\": [");
        if (firmwareStart == -1) return;
        
        int arrayStart = json.indexOf("[", firmwareStart);
        // This relies on the firmware array being the last bracketed value in the file, which is
        // the layout saveCache writes.
        int arrayEnd = json.lastIndexOf("]");
        if (arrayStart == -1 || arrayEnd == -1) return;
        
        String firmwareArray = json.substring(arrayStart + 1, arrayEnd);
        
        // Split by },{
        String[] entries = firmwareArray.split("\\},\\s*\\{");
        
        for (String entry : entries) {
            try {
                FirmwareInfo info = parseFirmwareEntry(entry);
                if (info != null && info.fileName != null) {
                    // A file name appearing twice in the cache file keeps its last entry.
                    firmwareCache.put(info.fileName, info);
                }
            } catch (Exception e) {
                // Skip malformed entries
            }
        }
    }
    
    /**
     * Parse a single firmware entry from JSON
     */
    private FirmwareInfo parseFirmwareEntry(String entry) {
        FirmwareInfo info = new FirmwareInfo();
        
        info.fileName = extractJsonValue(entry, "fileName");
        info.componentName = extractJsonValue(entry, "componentName");
        info.updateId = extractJsonValue(entry, "updateId");
        info.description = extractJsonValue(entry, "description");
        info.fwLevel = extractJsonValue(entry, "fwLevel");
        info.loadId = extractJsonValue(entry, "loadId");
        info.driveModel = extractJsonValue(entry, "driveModel");
        info.productId = extractJsonValue(entry, "productId");
        info.ebcdicId = extractJsonValue(entry, "ebcdicId");
        info.buildDate = extractJsonValue(entry, "buildDate");
        info.buildTimestamp = extractJsonValue(entry, "buildTimestamp");
        
        String sizeStr = extractJsonValue(entry, "fileSize");
        if (sizeStr != null && !sizeStr.isEmpty()) {
            try {
                info.fileSize = Long.parseLong(sizeStr);
            } catch (NumberFormatException e) {
                info.fileSize = 0;
            }
        }
        
        String headerSizeStr = extractJsonValue(entry, "headerFileSize");
        if (headerSizeStr != null && !headerSizeStr.isEmpty()) {
            try {
                info.headerFileSize = Long.parseLong(headerSizeStr);
            } catch (NumberFormatException e) {
                info.headerFileSize = 0;
            }
        }
        
        String fileTypeStr = extractJsonValue(entry, "fileType");
        // Only values written as "0x" plus hex digits are parsed. Anything else leaves fileType at
        // 0.
        if (fileTypeStr != null && fileTypeStr.startsWith("0x")) {
            try {
                info.fileType = Integer.parseInt(fileTypeStr.substring(2), 16);
            } catch (NumberFormatException e) {
                info.fileType = 0;
            }
        }
        
        String verifiedStr = extractJsonValue(entry, "sizeVerified");
        // Any value other than the exact text "true", including a missing key, gives false.
        info.sizeVerified = "true".equals(verifiedStr);
        
        return info;
    }
    
    /**
     * Extract a value from JSON string
     * Skips whitespace after the key
     */
    private String extractJsonValue(String json, String key) {
        // toJson writes a space after each colon, so whitespace is skipped below before reading
        // the value. For example, "fileSize": 123456, yields "123456", and "sizeVerified": true
        // yields "true".
        String searchKey = "\"" + key + "\":";
        int keyIndex = json.indexOf(searchKey);
        if (keyIndex == -1) return null;
        
        int valueStart = keyIndex + searchKey.length();
        
        // Skip whitespace
        while (valueStart < json.length() && Character.isWhitespace(json.charAt(valueStart))) {
            valueStart++;
        }
        
        if (valueStart >= json.length()) return null;
        
        // Check if value is a string (starts with ")
        if (json.charAt(valueStart) == '"') {
            valueStart++;
            // A string value ends at the first unescaped quote; escapeJson's escapes are undone.
            StringBuilder value = new StringBuilder();
            for (int i = valueStart; i < json.length(); i++) {
                char c = json.charAt(i);
                if (c == '"') return value.toString();
                if (c == '\\' && i + 1 < json.length()) {
                    c = json.charAt(++i);
                    c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
                }
                value.append(c);
            }
            return null;
        } else {
            // Non-string value (number, boolean, null) - read until comma, }, ], or whitespace
            int valueEnd = valueStart;
            while (valueEnd < json.length()) {
                char c = json.charAt(valueEnd);
                if (c == ',' || c == '}' || c == ']' || Character.isWhitespace(c)) {
                    break;
                }
                valueEnd++;
            }
            return json.substring(valueStart, valueEnd).trim();
        }
    }
    
    /**
     * Save cache to JSON file
     */
    private void saveCache() {
        try (FileWriter writer = new FileWriter(cacheFile)) {
            writer.write("{\n");
            // Date.toString uses the default time zone. Only the firmware array is read back by
            // loadCache.
            writer.write("  \"lastUpdate\": \"" + new Date().toString() + "\",\n");
            writer.write("  \"totalEntries\": " + firmwareCache.size() + ",\n");
            writer.write("  \"firmware\": [\n");
            
            int count = 0;
            for (FirmwareInfo info : firmwareCache.values()) {
                writer.write(info.toJson());
                // A comma is written after every entry but the last. HashMap iteration decides the
                // entry order.
                if (count < firmwareCache.size() - 1) {
                    writer.write(",");
                }
                writer.write("\n");
                count++;
            }
            
            writer.write("  ]\n");
            writer.write("}\n");
            
            System.out.println("Cache saved: " + firmwareCache.size() + " entries");
            
        } catch (IOException e) {
            System.err.println("Error saving cache: " + e.getMessage());
        }
    }
    
    /**
     * Collect firmware for all tape drive components
     * Queries both TS4500 and TS4300 tape library subjects
     */
    public void collectAllTapeDriveFirmware() {
        System.out.println("================================================================================");
        System.out.println("Tape Drive Firmware Collector");
        System.out.println("================================================================================");
        System.out.println("Filter: " + MICROCODE_FILTER);
        System.out.println();
        
        try {
            // Step 1a: Query TS4500 Tape Library
            System.out.println("Step 1a: Querying FixCentral for TS4500 Tape Drive Microcode packages...");
            System.out.println("Subject: " + TS4500_SUBJECT);
            // Both subjects add to the same firmwareList, so the TS4500 count is taken before the
            // second query. A failure here is rethrown as ECCException, which skips the TS4300
            // query and the cache save.
            identifyAndProcessPackages(TS4500_SUBJECT);
            
            int ts4500Count = firmwareList.size();
            System.out.println("Processed " + ts4500Count + " TS4500 firmware packages");
            System.out.println();
            
            // Step 1b: Query TS4300 Tape Library
            System.out.println("Step 1b: Querying FixCentral for TS4300 Tape Drive Microcode packages...");
            System.out.println("Subject: " + TS4300_SUBJECT);
            // A file already processed for TS4500 is now a cache hit; processPackage does not add
            // the same FirmwareInfo object to firmwareList twice.
            identifyAndProcessPackages(TS4300_SUBJECT);
            
            int ts4300Count = firmwareList.size() - ts4500Count;
            System.out.println("Processed " + ts4300Count + " TS4300 firmware packages");
            System.out.println();
            System.out.println("Total processed: " + firmwareList.size() + " firmware packages");
            System.out.println("  - From cache: " + (firmwareList.size() - countNewDownloads()) + " packages");
            System.out.println("  - Downloaded: " + countNewDownloads() + " packages");
            System.out.println();
            
            // Step 2: Save cache
            System.out.println("Step 2: Saving cache...");
            saveCache();
            System.out.println();
            
        } catch (Exception e) {
            System.err.println("Error collecting firmware: " + e.getMessage());
        }
    }
    
    /**
     * Count how many packages were newly downloaded (not from cache)
     */
    private int countNewDownloads() {
        int count = 0;
        for (FirmwareInfo info : firmwareList) {
            if (info.cacheKey != null && info.cacheKey.equals("NEW")) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Identify and process packages matching our filter
     * 
     * @param tapeLibrarySubject The tape library to query (TS4500 or TS4300)
     */
    private void identifyAndProcessPackages(String tapeLibrarySubject) throws ECCException {
        UpdateOrderContext uoc = new UpdateOrderContext();
        
        try {
            // Only the last superseding update of each chain
            uoc.setSelectSupersedes(SelectSupersedes.LAST_SUPERSEDING_ONLY);
            
            // Set identities
            Identity myIdentity = new Identity();
            myIdentity.setName(PRODUCT_NAME);
            myIdentity.setVersion("1.0");
            uoc.setSubmitter(myIdentity);
            
            // Set the tape library as subject (passed as parameter)
            Identity subject = new Identity();
            subject.setProduct(tapeLibrarySubject);
            uoc.setSubject(subject);
            
            // Request all updates
            uoc.setUpdateIds(new String[]{"all"});
            
            // includeData=true to get download filename for header analysis
            uoc.setIncludeData(true);
            uoc.setIncludeMetaData(true);
            uoc.setIncludeUpdateIdExpansionDetail(true);
            
            // Set delivery preference
            DeliveryPreference[] dp = new DeliveryPreference[1];
            dp[0] = new DeliveryPreference();
            DataPortPreference dpp = new DataPortPreference();
            dpp.setDataURIType(URITypePreference.INDIRECT);
            dp[0].setDataPortPreference(dpp);
            uoc.setDeliveryPreference(dp);
            
            // Order updates
            uoc.orderUpdates();
            
            UpdatePackage[] packages = uoc.getUpdatePackages();
            
            if (packages != null) {
                System.out.println("Found " + packages.length + " total packages");
                
                // Process each package manually
                for (UpdatePackage uPackage : packages) {
                    try {
                        // Check if this is Tape Drive Microcode
                        if (isTapeDriveMicrocode(uPackage)) {
                            // The name checked here is the same one processPackage uses as the
                            // cache key.
                            String fileName = uPackage.getDownloadFilename().getName();
                            String descriptor = uPackage.getDescriptor().getValue();
                            
                            // Skip metadata files
                            if (descriptor.contains("metadata/readme.fix") || 
                                fileName.toLowerCase().contains("pdf")) {
                                continue;
                            }
                            
                            // Process this package
                            processPackage(uPackage, uoc);
                        }
                    } catch (Exception e) {
                        System.err.println("Error processing package: " + e.getMessage());
                    }
                }
            }
            
        } catch (Exception e) {
            System.err.println("Error querying FixCentral: " + e.getMessage());
            throw new ECCException("Failed to query FixCentral", e);
        }
    }
    
    /**
     * Check if package is Tape Drive Microcode
     * ONLY checks component name, not description or file type
     */
    private boolean isTapeDriveMicrocode(UpdatePackage uPackage) {
        try {
            if (uPackage.getState().equals(UpdatePackageState.error)) {
                return false;
            }
            
            MetaData[] meta = uPackage.getMetaData();
            if (meta == null) return false;
            
            // Check if any component starts with "Tape Drive Microcode"
            for (MetaData md : meta) {
                // The cast goes through Object so the compiler accepts casting MetaData to
                // UpdateMetaData. It fails at run time if the element is another type, and the
                // catch below then treats the package as non-matching.
                UpdateMetaData umd = (UpdateMetaData) (Object) md;
                UpdateMetaData[] umds = umd.getUpdateMetaData();
                for (int j = 0; j < umds.length; j++) {
                    Identity[] identities = umds[j].getSubject();
                    for (int k = 0; k < identities.length; k++) {
                        if ((identities[k].getComponent() != null) &&
                            (!identities[k].getComponent().trim().equals(""))) {
                            String component = identities[k].getComponent().trim();
                            // startsWith also accepts component names that carry text after the
                            // filter, for example "Tape Drive Microcode" plus a suffix.
                            if (component.startsWith(MICROCODE_FILTER)) {
                                return true;
                            }
                        }
                    }
                }
            }
            
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Process a single firmware package with caching
     */
    private void processPackage(UpdatePackage pkg, UpdateOrderContext uoc) {
        try {
            String fileName = pkg.getDownloadFilename().getName();
            
            // FIRST: Check if this is a valid firmware file
            if (!isValidFirmwareFile(fileName)) {
                System.out.println("  [SKIP] " + fileName + " (not a firmware file)");
                return; // Don't cache non-firmware files
            }
            
            // Check cache
            FirmwareInfo cachedInfo = firmwareCache.get(fileName);
            
            // An entry is reused only if its fwLevel was actually read. Entries marked "UNKNOWN"
            // are downloaded again on later runs and overwrite their cached record.
            if (cachedInfo != null && cachedInfo.fwLevel != null && !cachedInfo.fwLevel.equals("UNKNOWN")) {
                // Use cached entry
                System.out.println("  [CACHE] " + fileName);
                if (!firmwareList.contains(cachedInfo)) {
                    firmwareList.add(cachedInfo);
                }
                return;
            }
            
            // Download and process (will only happen for actual firmware files)
            System.out.println("  [DOWNLOAD] " + fileName);
            
            // Create firmware info
            FirmwareInfo fwInfo = new FirmwareInfo();
            // The component name is fixed to the filter text, not taken from the package's own
            // component string.
            fwInfo.componentName = MICROCODE_FILTER;
            fwInfo.updateId = pkg.getUpdateId();
            fwInfo.description = pkg.getDescription();
            fwInfo.fileName = fileName;
            fwInfo.fileSize = pkg.getSize();
            fwInfo.driveModel = extractDriveModel(fileName, pkg.getDescription());
            fwInfo.cacheKey = "NEW"; // Mark as newly downloaded
            
            // Set download path
            pkg.setDownloadPathname(new File(downloadPath));
            
            // Download package
            downloadPackage(pkg, uoc);
            
            // Read the firmware header of the downloaded file
            File f = new File(downloadPath + System.getProperty("file.separator") + fileName);
            if (f.exists() && f.canRead()) {
                extractFirmwareMetadata(f, fwInfo);
                
                // Delete file immediately to save disk space
                f.delete();
            } else {
                System.err.println("  [ERROR] File not found or not readable: " + fileName);
                fwInfo.fwLevel = "UNKNOWN";
                fwInfo.loadId = "UNKNOWN";
            }
            
            // Add to cache
            firmwareCache.put(fileName, fwInfo);
            firmwareList.add(fwInfo);
            
        } catch (Exception e) {
            System.err.println("Error processing package: " + e.getMessage());
        }
    }
    
    /**
     * Download a package
     */
    private void downloadPackage(UpdatePackage pkg, UpdateOrderContext uoc) {
        try {
            pkg.download(uoc);
        } catch (Exception e) {
            System.err.println("Error downloading package: " + e.getMessage());
        }
    }
    
    /**
     * Check if file is a valid firmware file
     * Accept: .fmrz, .bin, files without extension, etc.
     * Reject: .txt, .pdf, .xml, .html, etc.
     */
    private boolean isValidFirmwareFile(String fileName) {
        if (fileName == null) return false;
        
        String lowerName = fileName.toLowerCase();
        
        // Reject common non-firmware files
        if (lowerName.endsWith(".txt") ||
            lowerName.endsWith(".pdf") ||
            lowerName.endsWith(".xml") ||
            lowerName.endsWith(".html") ||
            lowerName.endsWith(".htm") ||
            lowerName.endsWith(".doc") ||
            lowerName.endsWith(".docx") ||
            lowerName.endsWith(".readme")) {
            return false;
        }
        
        // Accept firmware file patterns
        if (lowerName.endsWith(".fmrz") ||
            lowerName.endsWith(".bin") ||
            lowerName.endsWith(".fw") ||
            lowerName.endsWith(".hex") ||
            lowerName.endsWith(".ena") ||
            lowerName.endsWith(".sas") ||
            lowerName.endsWith(".fcp") ||
            lowerName.endsWith(".ssp")) {
            return true;
        }
        
        // If no extension or other extension, accept it
        return true;
    }
    
    /**
     * Validate firmware file header
     * Returns true if the file has a valid firmware header
     */
    private boolean isValidFirmwareHeader(byte[] buffer, int length) {
        // 40 bytes covers every fixed field read below, up to the product identifier at offsets
        // 32-39.
        if (length < 40) return false;
        
        // Check for known file type values (big-endian)
        int fileType = getIntValue(buffer, 0);
        // Two big-endian file type values are accepted directly. Any other value is accepted only
        // if the product identifier matches.
        if (fileType != 0x48000391 && fileType != 0x0B920000) {
            // Check alternative formats
            String productId = getStringValue(buffer, 32, 8);
            if (productId != null && (productId.contains("IBMTpDrv") || productId.contains("IBMTpDrA"))) {
                return true; // Valid IBM tape drive firmware
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * Extract firmware metadata from binary file header
     */
    private void extractFirmwareMetadata(File file, FirmwareInfo fwInfo) {
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[1024]; // Read first 1K
            
            int nRead = fis.read(buffer, 0, 1024);
            
            if (nRead < 40) {
                System.err.println("Error: File too small to read header");
                setUnknownMetadata(fwInfo);
                return;
            }
            
            // Validate firmware header
            if (!isValidFirmwareHeader(buffer, nRead)) {
                System.err.println("Warning: Invalid firmware header for " + file.getName());
                // Continue processing
            }
            
            // Offset 0-3: File type - BIG-ENDIAN
            fwInfo.fileType = getIntValue(buffer, 0);
            
            // Offset 4-7: File size from header
            fwInfo.headerFileSize = getIntValue(buffer, 4) & 0xFFFFFFFFL; // Unsigned
            
            // Verify size matches
            fwInfo.sizeVerified = (fwInfo.headerFileSize == file.length());
            
            // Offset 8-11: LoadID
            int loadId = getIntValue(buffer, 8);
            // Hex text drops leading zeros. For example, bytes 16 18 00 03 give "16180003", and 00
            // 12 34 56 give "123456".
            fwInfo.loadId = Integer.toHexString(loadId).toUpperCase();
            
            // Offset 12-15: FwLevel (4 bytes)
            fwInfo.fwLevel = getStringValue(buffer, 12, 4);
            
            // Offset 24-31: Variable character EBCDIC identification string
            fwInfo.ebcdicId = getEBCDICString(buffer, 24, 8);
            
            // Offset 32-39: Product Identifier
            fwInfo.productId = getStringValue(buffer, 32, 8);
            
            // Try to extract timestamps from header metadata section
            // Look for date patterns in the header (offset 780-899)
            if (nRead >= 900) {
                // Try to find drive model in header metadata (offset 800-880)
                fwInfo.driveModel = extractDriveModelFromHeader(buffer, 800, 80);
                
                // Look for build date pattern "2XXX/MM/DD" (offset 780-810)
                fwInfo.buildDate = extractBuildDate(buffer, 780, 30);
                
                // Look for timestamp pattern (offset 870-920)
                fwInfo.buildTimestamp = extractBuildTimestamp(buffer, 870, 50);
            } else {
                // File too small, try filename extraction as fallback
                fwInfo.driveModel = extractDriveModelFromFilename(fwInfo.fileName);
                fwInfo.buildDate = "UNKNOWN";
                fwInfo.buildTimestamp = "UNKNOWN";
            }
            
            // If header extraction failed, try filename
            if (fwInfo.driveModel == null || fwInfo.driveModel.equals("UNKNOWN") || fwInfo.driveModel.isEmpty()) {
                fwInfo.driveModel = extractDriveModelFromFilename(fwInfo.fileName);
            }
            
        } catch (Exception e) {
            System.err.println("Error reading firmware metadata: " + e.getMessage());
            setUnknownMetadata(fwInfo);
        }
    }
    
    /**
     * Set metadata to UNKNOWN values
     */
    private void setUnknownMetadata(FirmwareInfo fwInfo) {
        fwInfo.fwLevel = "UNKNOWN";
        fwInfo.loadId = "UNKNOWN";
        fwInfo.productId = "UNKNOWN";
        fwInfo.ebcdicId = "UNKNOWN";
        fwInfo.fileType = 0;
        fwInfo.headerFileSize = 0;
        fwInfo.sizeVerified = false;
        fwInfo.buildDate = "UNKNOWN";
        fwInfo.buildTimestamp = "UNKNOWN";
    }
    
    /**
     * Extract build date from header (format: 2XXX/MM/DD)
     */
    private String extractBuildDate(byte[] buffer, int startOffset, int searchLength) {
        // The bound keeps i+9 inside the buffer. The year must start with "2", the month's first
        // digit must be 0-1, and the day's first digit 0-3. For example, "2025/06/16" matches.
        for (int i = startOffset; i < Math.min(buffer.length - 10, startOffset + searchLength); i++) {
            // Look for pattern "2XXX/MM/DD"
            if (buffer[i] >= '2' && buffer[i] <= '2' && 
                buffer[i+1] >= '0' && buffer[i+1] <= '9' &&
                buffer[i+2] >= '0' && buffer[i+2] <= '9' &&
                buffer[i+3] >= '0' && buffer[i+3] <= '9' &&
                buffer[i+4] == '/' &&
                buffer[i+5] >= '0' && buffer[i+5] <= '1' &&
                buffer[i+6] >= '0' && buffer[i+6] <= '9' &&
                buffer[i+7] == '/' &&
                buffer[i+8] >= '0' && buffer[i+8] <= '3' &&
                buffer[i+9] >= '0' && buffer[i+9] <= '9') {
                return getStringValue(buffer, i, 10);
            }
        }
        return "UNKNOWN";
    }
    
    /**
     * Extract build timestamp from header (Unix date format)
     */
    private String extractBuildTimestamp(byte[] buffer, int startOffset, int searchLength) {
        // Look for day-of-week pattern "Mon", "Tue", etc.
        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        
        // The bound keeps i+3 inside the buffer. With the caller's window of 870 and 50, the loop
        // stops at min(994, 920) = 920.
        for (int i = startOffset; i < Math.min(buffer.length - 30, startOffset + searchLength); i++) {
            // Look for day name followed by a space
            for (String day : days) {
                if (i + 2 < buffer.length &&
                    buffer[i] == day.charAt(0) && 
                    buffer[i+1] == day.charAt(1) && 
                    buffer[i+2] == day.charAt(2) &&
                    buffer[i+3] == ' ') {
                    // Found potential timestamp, extract up to 28 chars
                    String timestamp = getStringValue(buffer, i, 28);
                    if (timestamp.length() >= 20) { // Reasonable timestamp length
                        return timestamp.trim();
                    }
                }
            }
        }
        return "UNKNOWN";
    }
    
    /**
     * Get integer value from buffer (big-endian)
     */
    private int getIntValue(byte[] buffer, int offset) {
        // An offset too close to the end gives 0 instead of an exception.
        if (offset + 4 > buffer.length) return 0;
        
        // Read in big-endian order (most significant byte first)
        return ((buffer[offset] & 0xFF) << 24) | 
               ((buffer[offset + 1] & 0xFF) << 16) | 
               ((buffer[offset + 2] & 0xFF) << 8) | 
               (buffer[offset + 3] & 0xFF);
    }
    
    /**
     * Get ASCII string value from buffer
     */
    private String getStringValue(byte[] buffer, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && (offset + i) < buffer.length; i++) {
            byte b = buffer[offset + i];
            // Other non-printable bytes are dropped without ending the string. Only a zero byte
            // ends it, and the result is trimmed. For example, "AB", a 0x01 byte, then "C" gives
            // "ABC".
            if (b >= 32 && b <= 126) { // Only printable ASCII
                sb.append((char) b);
            } else if (b == 0) {
                break; // Stop at null terminator
            }
        }
        return sb.toString().trim();
    }
    
    /**
     * Get EBCDIC string value from buffer and convert to ASCII
     */
    private String getEBCDICString(byte[] buffer, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && (offset + i) < buffer.length; i++) {
            int ebcdic = buffer[offset + i] & 0xFF;
            char ascii = ebcdicToAscii(ebcdic);
            // Only EBCDIC letters and digits are kept. Spaces and punctuation are dropped, so the
            // result can be shorter than the field.
            if (ascii != 0) { // 0 means unmapped, skip it
                sb.append(ascii);
            }
        }
        return sb.toString().trim();
    }
    
    /**
     * Convert EBCDIC byte to ASCII character (letters and digits only)
     */
    private char ebcdicToAscii(int ebcdic) {
        // EBCDIC letters come in three separate runs, hence three ranges. For example, 0xC1 gives
        // 'A', 0xD1 gives 'J', 0xE2 gives 'S' and 0xF5 gives '5'.
        if (ebcdic >= 0xC1 && ebcdic <= 0xC9) return (char)('A' + (ebcdic - 0xC1)); // A-I
        if (ebcdic >= 0xD1 && ebcdic <= 0xD9) return (char)('J' + (ebcdic - 0xD1)); // J-R
        if (ebcdic >= 0xE2 && ebcdic <= 0xE9) return (char)('S' + (ebcdic - 0xE2)); // S-Z
        if (ebcdic >= 0xF0 && ebcdic <= 0xF9) return (char)('0' + (ebcdic - 0xF0)); // 0-9
        
        // Return 0 for unmapped characters
        return 0;
    }
    
    /**
     * Extract drive model from header metadata
     */
    private String extractDriveModelFromHeader(byte[] buffer, int startOffset, int searchLength) {
        // The bound keeps the fixed five-character pattern inside the buffer. With the caller's
        // window of 800 and 80, the loop stops at 880.
        for (int i = startOffset; i < Math.min(buffer.length - 15, startOffset + searchLength); i++) {
            // Look for "LTO" followed by digit or 'A', then "_"
            if (i + 10 < buffer.length &&
                buffer[i] == 'L' && buffer[i+1] == 'T' && buffer[i+2] == 'O' &&
                (buffer[i+3] >= '0' && buffer[i+3] <= '9' || buffer[i+3] == 'A') &&
                buffer[i+4] == '_') {
                // Found LTO pattern, extract the model name
                StringBuilder model = new StringBuilder();
                // Collects up to 20 upper-case letters, digits or underscores, starting from
                // "LTO".
                for (int j = i; j < buffer.length && j < i + 20; j++) {
                    byte b = buffer[j];
                    if ((b >= 'A' && b <= 'Z') || 
                        (b >= '0' && b <= '9') || 
                        b == '_') {
                        model.append((char) b);
                    } else {
                        break;
                    }
                }
                String result = model.toString();
                // The five-character prefix already contains "_", so this requires at least one
                // more character after it.
                if (result.length() >= 6 && result.contains("_")) {
                    return result;
                }
            }
        }
        return "UNKNOWN";
    }
    
    /**
     * Extract drive model from filename as fallback
     * Format: LT23A15_Model_loadId.fmrz
     * Example: LT23A15_LT23D13_0x16180003.fmrz -> LT23A15_LT23D13
     */
    private String extractDriveModelFromFilename(String fileName) {
        if (fileName == null || !fileName.contains("_")) {
            return "UNKNOWN";
        }
        
        // Only the first two underscore-separated parts are kept. A name such as "A_B.fmrz" gives
        // "A_B.fmrz", extension included.
        String[] parts = fileName.split("_");
        if (parts.length >= 2) {
            // Return first two parts (e.g., LT23A15_LT23D13)
            return parts[0] + "_" + parts[1];
        }
        
        return "UNKNOWN";
    }
    
    /**
     * Extract drive model from filename or description
     */
    private String extractDriveModel(String fileName, String description) {
        // Try filename first
        if (fileName != null && fileName.contains("_")) {
            String[] parts = fileName.split("_");
            if (parts.length >= 2) {
                return parts[0] + "_" + parts[1];
            }
        }
        
        // Try description as fallback
        if (description != null) {
            // Look for TS model patterns
            if (description.contains("3592")) return "3592";
            if (description.contains("LTO")) return "LTO";
            if (description.contains("TS")) {
                // Extract TS model
                String[] words = description.split("\\s+");
                for (String word : words) {
                    // Returns the first whitespace-separated word starting with "TS" that has at
                    // least 4 characters, such as "TS4500". Matching is case-sensitive.
                    if (word.startsWith("TS") && word.length() >= 4) {
                        return word;
                    }
                }
            }
        }
        
        return "UNKNOWN";
    }
    
    /**
     * Export results to JSON file
     */
    public void exportToJson(String outputFile) {
        try (FileWriter writer = new FileWriter(outputFile)) {
            writer.write("{\n");
            writer.write("  \"collectionDate\": \"" + new Date().toString() + "\",\n");
            writer.write("  \"subjects\": [\"" + TS4500_SUBJECT + "\", \"" + TS4300_SUBJECT + "\"],\n");
            writer.write("  \"filter\": \"" + MICROCODE_FILTER + "\",\n");
            writer.write("  \"totalFirmwarePackages\": " + firmwareList.size() + ",\n");
            writer.write("  \"firmware\": {\n");
            
            // Group by LoadId
            Map<String, List<FirmwareInfo>> byLoadId = new HashMap<>();
            for (FirmwareInfo info : firmwareList) {
                String loadId = info.loadId != null ? info.loadId : "UNKNOWN";
                byLoadId.computeIfAbsent(loadId, k -> new ArrayList<>()).add(info);
            }
            
            // Output: LoadId -> Files -> Metadata (organized by LoadId first)
            int loadIdCount = 0;
            for (Map.Entry<String, List<FirmwareInfo>> entry : byLoadId.entrySet()) {
                writer.write("    \"" + entry.getKey() + "\": {\n");
                
                List<FirmwareInfo> infos = entry.getValue();
                // Each file appears once: firmwareList holds each FirmwareInfo once.
                for (int i = 0; i < infos.size(); i++) {
                    FirmwareInfo info = infos.get(i);
                    
                    writer.write("      \"" + info.fileName + "\": {\n");
                    writer.write("        \"fwLevel\": \"" + (info.fwLevel != null ? info.fwLevel : "UNKNOWN") + "\",\n");
                    writer.write("        \"driveModel\": \"" + (info.driveModel != null ? info.driveModel : "UNKNOWN") + "\",\n");
                    writer.write("        \"productId\": \"" + (info.productId != null ? info.productId : "UNKNOWN") + "\",\n");
                    writer.write("        \"ebcdicId\": \"" + (info.ebcdicId != null ? info.ebcdicId : "UNKNOWN") + "\",\n");
                    writer.write("        \"fileType\": \"0x" + Integer.toHexString(info.fileType).toUpperCase() + "\",\n");
                    // Only the description is escaped. The other values are written as stored.
                    writer.write("        \"description\": \"" + escapeJson(info.description) + "\",\n");
                    writer.write("        \"fileSize\": " + info.fileSize + ",\n");
                    writer.write("        \"headerFileSize\": " + info.headerFileSize + ",\n");
                    writer.write("        \"sizeVerified\": " + info.sizeVerified + ",\n");
                    writer.write("        \"buildDate\": \"" + (info.buildDate != null ? info.buildDate : "UNKNOWN") + "\",\n");
                    writer.write("        \"buildTimestamp\": \"" + (info.buildTimestamp != null ? info.buildTimestamp : "UNKNOWN") + "\"\n");
                    writer.write("      }");
                    
                    // Add comma if not last item
                    if (i < infos.size() - 1) {
                        writer.write(",");
                    }
                    writer.write("\n");
                }
                
                writer.write("    }");
                // Add comma if not last LoadId
                if (loadIdCount < byLoadId.size() - 1) {
                    writer.write(",");
                }
                writer.write("\n");
                loadIdCount++;
            }
            
            writer.write("  }\n");
            writer.write("}\n");
            
            System.out.println();
            System.out.println("================================================================================");
            System.out.println("JSON export complete: " + outputFile);
            System.out.println("Total firmware packages: " + firmwareList.size());
            System.out.println("Unique load IDs: " + byLoadId.size());
            System.out.println("================================================================================");
            
        } catch (IOException e) {
            System.err.println("Error writing JSON file: " + e.getMessage());
        }
    }
    
    /**
     * Escape JSON string
     */
    private String escapeJson(String str) {
        if (str == null) return "";
        return str.replace("\\", "\\\\")
                 .replace("\"", "\\\"")
                 .replace("\n", "\\n")
                 .replace("\r", "\\r")
                 .replace("\t", "\\t");
    }
    
    /**
     * Export results to XML file in ECC_Package.xml format
     * Deduplicates by filename to prevent multiple entries for the same file
     */
    public void exportToXml(String outputFile) {
        try (FileWriter writer = new FileWriter(outputFile)) {
            // XML header
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
            writer.write("<TYPE>\n");
            writer.write("    CONFIG-ECCFILE\n");
            writer.write("    <PROGRAM_VERSION>9.6.3</PROGRAM_VERSION>\n");
            
            // DEDUPLICATE by filename - keep first instance
            Map<String, FirmwareInfo> uniqueFirmware = new HashMap<>();
            for (FirmwareInfo info : firmwareList) {
                String fileName = info.fileName != null ? info.fileName : "";
                if (!fileName.isEmpty() && !uniqueFirmware.containsKey(fileName)) {
                    uniqueFirmware.put(fileName, info);
                }
            }
            
            // Sort by filename for consistent output
            List<FirmwareInfo> sortedList = new ArrayList<>(uniqueFirmware.values());
            // Sorting gives the same XML for the same set of files, regardless of HashMap or query
            // order.
            sortedList.sort((a, b) -> {
                String nameA = a.fileName != null ? a.fileName : "";
                String nameB = b.fileName != null ? b.fileName : "";
                return nameA.compareTo(nameB);
            });
            
            // Output each unique ECC_UPDATE_PACKAGE entry
            for (FirmwareInfo info : sortedList) {
                // Required ECC_UPDATE_PACKAGE attributes
                String fileName = info.fileName != null ? info.fileName : "";
                String fileSize = String.valueOf(info.fileSize);
                String fwLevel = info.fwLevel != null ? info.fwLevel : "UNKNOWN";
                String loadId = info.loadId != null ? info.loadId : "UNKNOWN";
                // Only the description is XML-escaped. File name and levels go into the attributes
                // as stored.
                String description = info.description != null ? escapeXml(info.description) : "";
                
                // Write ECC_UPDATE_PACKAGE with all required attributes
                writer.write("    <ECC_UPDATE_PACKAGE FILE_NAME=\"" + fileName + 
                           "\" FILE_SIZE=\"" + fileSize +
                           "\" FW_LEVEL=\"" + fwLevel + 
                           "\" FW_LOADID=\"" + loadId + "\">" +
                           description +
                           "</ECC_UPDATE_PACKAGE>\n");
            }
            
            // Close TYPE tag
            writer.write("</TYPE>\n");
            
            System.out.println();
            System.out.println("================================================================================");
            System.out.println("XML export complete: " + outputFile);
            System.out.println("Total firmware packages (before deduplication): " + firmwareList.size());
            System.out.println("Unique firmware packages exported: " + sortedList.size());
            System.out.println("================================================================================");
            
        } catch (IOException e) {
            System.err.println("Error writing XML file: " + e.getMessage());
        }
    }
    
    /**
     * Escape XML special characters
     */
    private String escapeXml(String str) {
        if (str == null) return "";
        return str.replace("&", "&amp;")
                 .replace("<", "&lt;")
                 .replace(">", "&gt;")
                 .replace("\"", "&quot;")
                 .replace("'", "&apos;");
    }
    
    /**
     * Main method
     */
    public static void main(String[] args) {
        // Cache under <user.home>/.itdt-ge/FixCentral, XML output under <citi.dir>/com.ibm.ts.citi.view/lib/ecc_v3.2.0/resources
        String homeDir = System.getProperty("user.home") + System.getProperty("file.separator") + 
                        ".itdt-ge" + System.getProperty("file.separator") + "FixCentral";
        String downloadPath = homeDir + System.getProperty("file.separator") + "download";
        String jsonOutputFile = homeDir + System.getProperty("file.separator") + "tape_drive_firmware.json";
        String citiDir = System.getProperty("citi.dir");
        if (citiDir == null) {
            citiDir = System.getProperty("user.dir");
        }
        String xmlOutputFile = citiDir + System.getProperty("file.separator") + "com.ibm.ts.citi.view" + 
        		System.getProperty("file.separator") + "lib" + System.getProperty("file.separator") + "ecc_v3.2.0" + 
        		System.getProperty("file.separator") + "resources" + System.getProperty("file.separator") + 
        		"Ecc_Package.xml";
        
        // Set ECC root data directory using ECC API
        File dir = new File(homeDir);
        try {
			// The ECC root data directory is set before any update query runs. On failure the
			// trace is printed and the run continues.
			Config.setRootDataDirectory(dir);
		} catch (ECCException e) {
			e.printStackTrace();
		}
        
        // Written back so that the user.dir fallback is also visible through the property.
        // citi.log.dir is derived from the same directory.
        System.setProperty("citi.dir", citiDir);
        String citiLogDir = citiDir + System.getProperty("file.separator") + "log";
        System.setProperty("citi.log.dir", citiLogDir);    
                
        // The constructor loads the cache, the collect step saves it, and both exports use
        // firmwareList from this one run.
        TapeDriveFirmwareCollector collector = new TapeDriveFirmwareCollector(homeDir, downloadPath);
        collector.collectAllTapeDriveFirmware();
        collector.exportToJson(jsonOutputFile);
        
        System.out.println();
        System.out.println("Exporting to XML format...");
        collector.exportToXml(xmlOutputFile);
    }
}
